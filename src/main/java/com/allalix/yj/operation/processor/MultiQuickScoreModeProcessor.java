/*
 * Mode whose handlers do nothing. onDown and onUp return false, so the gesture is never claimed,
 * and getPath offers no path.
 */
package com.allalix.yj.operation.processor;

import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.allalix.yj.view.photoview.PaperView;

public class MultiQuickScoreModeProcessor extends AbstractModeProcessor {

    public MultiQuickScoreModeProcessor(PaperView view) {
        super(view);
    }

    @Override
    public void onMove(MotionEvent event) {
    }

    @Override
    public boolean onDown(MotionEvent event, ViewParent parent) {
        return false;
    }

    @Override
    public boolean onUp(MotionEvent event, ViewParent parent) {
        return false;
    }

    @Override
    public Path getPath() {
        return null;
    }

}

/*
 * Eraser mode: a touch-down asks the PaperView to erase at the touched point and claims the
 * gesture. Move and up do nothing, and there is never a path in progress.
 */
package com.allalix.yj.operation.processor;

import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.allalix.yj.view.photoview.PaperView;

public class EraserModeProcessor extends AbstractModeProcessor {

    public EraserModeProcessor(PaperView view) {
        super(view);
    }

    @Override
    public void onMove(MotionEvent event) {
    }

    @Override
    public boolean onUp(MotionEvent event, ViewParent parent) {
        return true;
    }

    @Override
    public boolean onDown(MotionEvent event, ViewParent parent) {
        // Coordinates are truncated to whole pixels before erasing.
        addPoint(new Point((int) event.getX(), (int) event.getY()));
        return true;
    }

    @Override
    public Path getPath() {
        return null;
    }

}

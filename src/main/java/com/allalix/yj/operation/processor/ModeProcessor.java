/*
 * Contract for one touch mode: handlers for down, move and up events, plus the path being drawn,
 * if any.
 */
package com.allalix.yj.operation.processor;

import android.graphics.Path;
import android.view.MotionEvent;
import android.view.ViewParent;

public interface ModeProcessor {

    boolean onDown(MotionEvent event, ViewParent parent);

    boolean onUp(MotionEvent event, ViewParent parent);

    void onMove(MotionEvent event);

    Path getPath();

}

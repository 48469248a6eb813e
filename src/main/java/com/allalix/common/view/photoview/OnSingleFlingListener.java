package com.allalix.common.view.photoview;

import android.view.MotionEvent;

/**
 * 未放大时的单指快速滑动
 */
public interface OnSingleFlingListener {
    boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY);
}

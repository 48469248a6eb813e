/*
 * Callbacks for taps on the left, middle and right parts of a title bar.
 */
package com.allalix.common.view.title;

public interface OnTitleClickListener {
    void onLeftClick();
    void onMiddleClick();
    void onRightClick();
}

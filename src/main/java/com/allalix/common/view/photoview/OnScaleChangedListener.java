package com.allalix.common.view.photoview;

/**
 * 图片缩放
 */
public interface OnScaleChangedListener {
    void onScaleChange(float scaleFactor, float focusX, float focusY);
}

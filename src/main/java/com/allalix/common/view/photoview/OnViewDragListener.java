package com.allalix.common.view.photoview;

/**
 * 拖动图片
 */
public interface OnViewDragListener {
    void onDrag(float dx, float dy);
}

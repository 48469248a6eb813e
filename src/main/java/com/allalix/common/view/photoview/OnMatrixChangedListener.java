package com.allalix.common.view.photoview;

import android.graphics.RectF;

/**
 * 图片显示矩阵变化后回调当前显示区域
 */
public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}

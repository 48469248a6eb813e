package com.allalix.common.view.photoview;

import android.view.View;

/**
 * 点击视图，x、y 为视图内坐标
 */
public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}

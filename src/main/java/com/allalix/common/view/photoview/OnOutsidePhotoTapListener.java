package com.allalix.common.view.photoview;

import android.widget.ImageView;

/**
 * 点击图片区域以外
 */
public interface OnOutsidePhotoTapListener {
    void onOutsidePhotoTap(ImageView imageView);
}

package com.allalix.common.utils.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 按给定宽高居中裁剪(宽高为0时用目标尺寸)
 */
public class GlideCropTransform extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = GlideCropTransform.class.getSimpleName() + VERSION;

    private final int width;
    private final int height;

    public GlideCropTransform(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.centerCrop(pool, toTransform, width > 0 ? width : outWidth, height > 0 ? height : outHeight);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideCropTransform) {
            GlideCropTransform other = (GlideCropTransform) o;
            return other.width == width && other.height == height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + width * 100000 + height * 1000;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + width + height).getBytes(Key.CHARSET));
    }
}

/*
 * Glide transformation that rotates each bitmap by a fixed number of degrees with filtering and
 * ignores the requested output size. The angle is part of hashCode and the disk cache key, so each
 * angle is cached separately.
 */
package com.allalix.common.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 使用Glide加载图片, 将图片旋转指定角度方案
 */

public class RotateTransformation extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = RotateTransformation.class.getSimpleName() + VERSION;

    private int degrees;

    public RotateTransformation(int degrees) {
        this.degrees = degrees;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // createBitmap sizes the result to the rotated bounds, so 90 degrees turns 400x300 into
        // 300x400, and angles that are not multiples of 90 give the bounding box of the rotated
        // image.
        Bitmap bitmap = Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(),
                matrix, true);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + 100000 * degrees;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + degrees).getBytes(Key.CHARSET));
    }
}

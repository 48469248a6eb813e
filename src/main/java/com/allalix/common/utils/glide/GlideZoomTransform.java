/*
 * Glide transformation that shrinks a bitmap to a target width, keeps its aspect ratio and never
 * enlarges it. Positive constructor values replace Glide's outWidth and outHeight, and the
 * no-argument form uses Glide's values. Width and height take part in equals, hashCode and the
 * disk cache key, so different targets are cached separately.
 */
package com.allalix.common.utils.glide;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

public class GlideZoomTransform extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = GlideZoomTransform.class.getSimpleName() + VERSION;

    private int width;
    private int height;

    public GlideZoomTransform() {
        this(0,0);
    }

    public GlideZoomTransform(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {

        int width = this.width > 0 ? this.width : outWidth;
        int height = this.height > 0 ? this.height : outHeight;

        Bitmap bitmap = null;
        // Only the width sets the scale, and the height follows from it. A 2000x1000 source at
        // width 500 gives scale 0.25 and a 500x250 fitCenter result; a source at or below the
        // target width comes back unchanged.
        float scale = (float)width / toTransform.getWidth();
        float maxHeight = toTransform.getHeight() * scale;

        if(scale < 1.0f) {
            bitmap = TransformationUtils.fitCenter(pool, toTransform, width, (int)maxHeight);
        } else {
            bitmap = toTransform;
        }
        return bitmap;

    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideZoomTransform) {
            GlideZoomTransform other = (GlideZoomTransform) o;
            return other.width == width && other.height == height;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + width * 100000 + height * 1000;
    }

    @Override
    public String toString() {
        return "CropTransformation(width=" + width + ", mHeight=" + height + ")";
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + width + height).getBytes(Key.CHARSET));
    }
}

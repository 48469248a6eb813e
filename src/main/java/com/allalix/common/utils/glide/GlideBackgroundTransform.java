package com.allalix.common.utils.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 把图片画在纯色底上(透明图片的透明部分显示为该颜色)
 */
public class GlideBackgroundTransform extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = GlideBackgroundTransform.class.getSimpleName() + VERSION;

    private final int backgroundColor;

    public GlideBackgroundTransform(@ColorInt int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = pool.get(toTransform.getWidth(), toTransform.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(backgroundColor);
        canvas.drawBitmap(toTransform, 0, 0, null);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideBackgroundTransform && ((GlideBackgroundTransform) o).backgroundColor == backgroundColor;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + backgroundColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + backgroundColor).getBytes(Key.CHARSET));
    }
}

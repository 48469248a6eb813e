package com.allalix.common.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * 带描边的圆形裁剪, border 为描边宽度(dp)
 */
public class GlideCustomCircleTransform extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = GlideCustomCircleTransform.class.getSimpleName() + VERSION;

    private final float borderWidth;
    private final int borderColor;

    public GlideCustomCircleTransform(Context context, float border, @ColorInt int borderColor) {
        this.borderWidth = context.getResources().getDisplayMetrics().density * border;
        this.borderColor = borderColor;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int size = Math.min(toTransform.getWidth(), toTransform.getHeight());
        Bitmap circle = TransformationUtils.circleCrop(pool, toTransform, size, size);
        if (borderWidth > 0) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(borderColor);
            paint.setStrokeWidth(borderWidth);
            float radius = circle.getWidth() / 2f;
            new Canvas(circle).drawCircle(radius, radius, radius - borderWidth / 2f, paint);
        }
        return circle;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GlideCustomCircleTransform) {
            GlideCustomCircleTransform other = (GlideCustomCircleTransform) o;
            return other.borderWidth == borderWidth && other.borderColor == borderColor;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + (int) (borderWidth * 100) * 31 + borderColor;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + borderWidth + borderColor).getBytes(Key.CHARSET));
    }
}

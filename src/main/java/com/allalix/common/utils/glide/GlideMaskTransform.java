package com.allalix.common.utils.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

/**
 * 用遮罩图形(如圆角形状)裁出图片: 只保留遮罩不透明处的像素
 */
public class GlideMaskTransform extends BitmapTransformation {

    private static final int VERSION = 1;
    private static final String ID = GlideMaskTransform.class.getSimpleName() + VERSION;

    private final int maskResId;
    private final Context appContext;

    public GlideMaskTransform(@DrawableRes int maskResId, ImageView targetView) {
        this.maskResId = maskResId;
        this.appContext = targetView.getContext().getApplicationContext();
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        int width = toTransform.getWidth();
        int height = toTransform.getHeight();
        Bitmap bitmap = pool.get(width, height, Bitmap.Config.ARGB_8888);
        bitmap.setHasAlpha(true);
        Drawable mask = ContextCompat.getDrawable(appContext, maskResId);
        Canvas canvas = new Canvas(bitmap);
        if (mask != null) {
            mask.setBounds(0, 0, width, height);
            mask.draw(canvas);
        }
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(toTransform, 0, 0, paint);
        return bitmap;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof GlideMaskTransform && ((GlideMaskTransform) o).maskResId == maskResId;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + maskResId * 10;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update((ID + maskResId).getBytes(Key.CHARSET));
    }
}

/*
 * Renders views into ARGB_8888 bitmaps in three ways. A WebView is drawn at its unconstrained
 * measured size. A RecyclerView is captured by binding every adapter item off screen and stacking
 * their images. A ScrollView or NestedScrollView is drawn onto a bitmap as tall as its children.
 * Private helpers draw a laid-out view at its current size and scale a bitmap to a target width.
 * Each capture allocates a full-size bitmap, so memory use grows with content height.
 */
package com.allalix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.support.v4.util.LruCache;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

public class CaptureUtils {

    /**
     * 获取WebView截图
     */
    public static Bitmap captureWebView2(WebView webView) {


        // Both specs are UNSPECIFIED with size 0, so the WebView reports its full content size
        // rather than a size bounded by its parent; the bitmap below takes those measured
        // dimensions.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        webView.measure(w, h);
        webView.setDrawingCacheEnabled(true);
        webView.getSettings().setSavePassword(false);
        webView.buildDrawingCache();
        Bitmap bmToReturn = Bitmap.createBitmap(
                webView.getMeasuredWidth(),
                webView.getMeasuredHeight(),
                Bitmap.Config.ARGB_8888);
        if (bmToReturn != null) {
            final Canvas canvas = new Canvas(bmToReturn);
            webView.draw(canvas);
        }
        return bmToReturn;
    }


    /**
     * 获得RecycleView截图
     */
    public static Bitmap captureRecyclerView(RecyclerView view) {
        // The adapter creates and binds each item outside the RecyclerView's own recycling. Each
        // item is measured at the RecyclerView's width with unbounded height, laid out, and drawn
        // to its own bitmap; these are then stacked top to bottom on a white canvas. Returns null
        // when there is no adapter or the items have no total height.
        RecyclerView.Adapter adapter = view.getAdapter();
        Bitmap bigBitmap = null;
        if (adapter != null) {
            int size = adapter.getItemCount();
            int height = 0;
            Paint paint = new Paint();
            int iHeight = 0;
            final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
            // Use 1/8th of the available memory for this memory cache.
            final int cacheSize = maxMemory / 8;
            // Item bitmaps are stored under their position as a string key so the second loop can
            // fetch them back in adapter order.
            LruCache<String, Bitmap> bitmaCache = new LruCache<>(cacheSize);
            for (int i = 0; i < size; i++) {
                RecyclerView.ViewHolder holder = adapter.createViewHolder(view, adapter.getItemViewType(i));
                adapter.onBindViewHolder(holder, i);
                holder.itemView.measure(
                        View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                // Layout must follow measure so getWidth and getHeight are set; drawViewToBitmap
                // returns null for an item with zero width or height.
                holder.itemView.layout(0, 0, holder.itemView.getMeasuredWidth(),
                        holder.itemView.getMeasuredHeight());
                holder.itemView.setDrawingCacheEnabled(true);
                holder.itemView.buildDrawingCache();
                Bitmap drawingCache = drawViewToBitmap(holder.itemView);
                if (drawingCache != null) {
                    bitmaCache.put(String.valueOf(i), drawingCache);
                }
                // Height is added even when no bitmap was produced for the item, so such an item
                // leaves white space at the bottom of the result.
                height += holder.itemView.getMeasuredHeight();
            }

            if (height <= 0) {
                return null;
            }
            // Three items of 100, 80 and 120 px, for example, give a bitmap 300 px tall and as
            // wide as the RecyclerView's measured width.
            bigBitmap = Bitmap.createBitmap(view.getMeasuredWidth(), height,
                    Bitmap.Config.ARGB_8888);
            Canvas bigCanvas = new Canvas(bigBitmap);
            // 将背景设置为白色
            bigCanvas.drawColor(Color.WHITE);

            for (int i = 0; i < size; i++) {
                Bitmap bitmap = (Bitmap) bitmaCache.get(String.valueOf(i));
                if (bitmap != null) {
                    // iHeight is the y offset for the next item, advanced by each drawn bitmap's
                    // height; each item bitmap is recycled once copied, so it cannot be used
                    // afterwards.
                    bigCanvas.drawBitmap(bitmap, 0, iHeight, paint);
                    iHeight += bitmap.getHeight();
                    bitmap.recycle();
                }
            }
        }
        return bigBitmap;
    }

    private static Bitmap drawViewToBitmap(View view) {
        // Returns null for a null or zero-sized view, since Bitmap.createBitmap rejects zero
        // dimensions.
        if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) return null;
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view
                        .getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-view.getScrollX(), -view.getScrollY());
        view.draw(canvas);
        return bitmap;
    }


    /**
     * 获得ScrollView截图
     */
    //ScrollView, NestedScrollView 只有一个子容器
    public static Bitmap captureScrollView(ScrollView view) {
        Bitmap bitmap = null;
        // The cast works because ScrollView extends FrameLayout, as NestedScrollView does too.
        bitmap = drawLayoutToBitmap((FrameLayout) view);
        return bitmap;
    }

    public static Bitmap captureNestedScrollView(NestedScrollView view) {
        Bitmap bitmap = null;
        bitmap = drawLayoutToBitmap((FrameLayout) view);
        return bitmap;
    }

    private static Bitmap drawLayoutToBitmap(FrameLayout view) {
        int h = 0;
        Bitmap bitmap;

        // 测量容器高度
        for (int i = 0; i < view.getChildCount(); i++) {
            // With a scroll container's single child, this is the full scrollable content height
            // rather than the visible height; a total of zero, or a zero view width, makes
            // Bitmap.createBitmap throw IllegalArgumentException.
            h += view.getChildAt(i).getHeight();
        }

        // 创建bitmap
        bitmap = Bitmap.createBitmap(view.getWidth(), h, Bitmap.Config.ARGB_8888);
        final Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    private static Bitmap decodeResourceBitmap(Context context, int bitmapResID)
            throws Exception {
        Bitmap bitmap = null;
        bitmap = BitmapFactory.decodeResource(context.getResources(), bitmapResID);
        return bitmap;
    }
    private static Bitmap scaleBitmap(Bitmap bitmap, int newWidth)
            throws Exception {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // One factor is applied to both axes so the aspect ratio is kept; for example a 400 x 300
        // bitmap with newWidth 200 gives factor 0.5 and a 200 x 150 result.
        float scaleWidth = (float) newWidth / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);
        Bitmap newBitmap = Bitmap
                .createBitmap(bitmap, 0, 0, width, height, matrix, true);
        return newBitmap;
    }
}

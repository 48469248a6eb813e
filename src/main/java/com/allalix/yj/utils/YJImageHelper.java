/*
 * Static helpers that stack page bitmaps top to bottom into one bitmap, each centered horizontally
 * on a canvas as wide as the widest input, and that cap the longer side of an image at 4096
 * pixels. joinBitmapListScaled shrinks the whole stack by one factor when either side of the
 * joined result would pass 4096. Through recordBitmapSize it also appends each page's scaled width
 * and height to a caller-supplied PaperImageConfig list, in page order. In both list methods a
 * single-image list goes through limitBitmapSize instead of being joined.
 */
package com.allalix.yj.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.support.annotation.Nullable;

import com.allalix.yj.operation.PaperImageConfig;

import java.util.List;

public class YJImageHelper {


    /**
     * 将两张bitmap垂直拼接, 水平居中
     */
    public static Bitmap joinBitmapsVertically(Bitmap first, Bitmap second) {
        int firstHeight = first.getHeight();
        int firstWidth = first.getWidth();

        int secondHeight = second.getHeight();
        int secondWidth = second.getWidth();
        // Canvas width is the wider of the two inputs, and the narrower image is offset by half
        // the width difference; for example, widths 100 and 60 put the second image at x = 20.
        int width = firstWidth > secondWidth ? firstWidth : secondWidth;
        int height = firstHeight + secondHeight;
        // The result always takes the pixel config of the first bitmap, whatever the second one
        // uses.
        Bitmap.Config config = first.getConfig();
        Bitmap newBitmap = Bitmap.createBitmap(width, height, config);
        Canvas canvas = new Canvas(newBitmap);
        canvas.drawBitmap(first, width / 2.0f - firstWidth / 2.0f, 0, null);
        canvas.drawBitmap(second, width / 2.0f - secondWidth / 2.0f, firstHeight, null);
        return newBitmap;
    }

    /**
     * 将bitmap列表拼接成一个bitmap
     */
    @Nullable
    public static Bitmap joinBitmapList(List<Bitmap> bitmapList) {
        // A null or empty list gives null, and a one-item list is size-capped rather than copied
        // onto a new canvas.
        if (bitmapList == null || bitmapList.size() == 0)     //无图片, 直接返回
            return null;
        else if (bitmapList.size() == 1)     //一张图, 限制尺寸后返回
            return limitBitmapSize(bitmapList.get(0));

        // First pass: find the widest bitmap and the summed height, and take the config from the
        // first entry.
        int maxWidth = 0, totalHeight = 0, i = 0;
        Bitmap.Config config = null;
        for (Bitmap bitmap : bitmapList) {
            int width = bitmap.getWidth();
            if (maxWidth <= width)
                maxWidth = width;

            totalHeight += bitmap.getHeight();

            if (i == 0)
                config = bitmap.getConfig();

            i++;
        }
        Bitmap newImage = Bitmap.createBitmap((int) (maxWidth * 1.0f), (int) (totalHeight * 1.0f), config);
        Canvas canvas = new Canvas(newImage);
        int finalY = 0;
        // Second pass draws each bitmap at its own size, centered horizontally and placed just
        // below the previous one, with finalY accumulating the heights; unlike the one-item
        // branch, this path applies no 4096 cap.
        for (Bitmap bitmap : bitmapList) {
            Rect from = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            int toX = (int) (((maxWidth - bitmap.getWidth()) / 2.0f) * 1.0f);
            int toY = (int) (finalY * 1.0f);
            Rect to = new Rect(toX, toY, (int) (bitmap.getWidth() * 1.0f) + toX, (int) (bitmap.getHeight() * 1.0f) + toY);
            canvas.drawBitmap(bitmap, from, to, null);
            finalY += bitmap.getHeight();
        }

        return newImage;
    }

    /**
     * 将bitmap列表拼接成一个bitmap, 如果长或者宽大于4096, 以最大的为目标, 等比例缩放
     */
    @Nullable
    public static Bitmap joinBitmapListScaled(List<Bitmap> bitmapList, List<PaperImageConfig> imageConfigs) {
        if (bitmapList == null || bitmapList.size() == 0)     //无图片, 直接返回
            return null;
        else if (bitmapList.size() == 1) {     //一张图, 限制尺寸后返回
            Bitmap bitmap = limitBitmapSize(bitmapList.get(0));
            recordBitmapSize(bitmap, imageConfigs, 1);
            return bitmap;
        }


        // Null entries are skipped in both passes, so the config comes from the first non-null
        // bitmap and a list holding only nulls ends at the zero-size check below.
        int maxWidth = 0, totalHeight = 0, i = 0;
        Bitmap.Config config = null;
        for (Bitmap bitmap : bitmapList) {
            if (bitmap == null)
                continue;

            int width = bitmap.getWidth();
            if (maxWidth <= width)
                maxWidth = width;

            totalHeight += bitmap.getHeight();

            if (i == 0)
                config = bitmap.getConfig();

            i++;
        }
        if (totalHeight == 0 || maxWidth == 0)            //空白图片, 直接返回null
            return null;

        // The larger of total height and max width sets one factor for both axes; for example, max
        // width 3000 and total height 5000 give 4096/5000 = 0.8192 and, after truncation, a 2457 x
        // 4096 canvas.
        int max = Math.max(maxWidth, totalHeight);        //取最大值, 看是否超过4096
        float scaleFactor = 1.0f;    //缩放的比例
        if (max > 4096) {
            scaleFactor = 4096.0f / max;
        }

        // Sizes are recorded before drawing: one entry per non-null page, in list order, because
        // nulls are dropped inside recordBitmapSize.
        for (Bitmap bitmap : bitmapList) {
            //保存每页图片缩放后的长和宽
            recordBitmapSize(bitmap, imageConfigs, scaleFactor);
        }

        Bitmap newImage = Bitmap.createBitmap((int) (maxWidth * scaleFactor), (int) (totalHeight * scaleFactor), config);
        Canvas canvas = new Canvas(newImage);
        int finalY = 0;
        for (Bitmap bitmap : bitmapList) {
            if (bitmap == null)
                continue;

            Rect from = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Offsets are computed in unscaled units and then multiplied by the factor, so each
            // page stays centered and keeps its place relative to the others; finalY itself stays
            // unscaled.
            int toX = (int) (((maxWidth - bitmap.getWidth()) / 2.0f) * scaleFactor);
            int toY = (int) (finalY * scaleFactor);
            Rect to = new Rect(toX, toY, toX + (int) (bitmap.getWidth() * scaleFactor), toY + (int) (bitmap.getHeight() * scaleFactor));
            canvas.drawBitmap(bitmap, from, to, null);
            finalY += bitmap.getHeight();
        }

        return newImage;
    }

    /**
     * 记录试卷图片信息
     */
    private static void recordBitmapSize(Bitmap bitmap, List<PaperImageConfig> imageConfigs, float scaleFactor) {
        // Does nothing when either the list or the bitmap is null, and the stored sizes are
        // floats, so fractional scaled sizes are kept.
        if (imageConfigs != null && bitmap != null) {
            PaperImageConfig paperImageConfig = new PaperImageConfig();
            paperImageConfig.setBitmapWidth(bitmap.getWidth() * scaleFactor);
            paperImageConfig.setBitmapHeight(bitmap.getHeight() * scaleFactor);
            imageConfigs.add(paperImageConfig);
        }
    }

    /**
     * 把大于4096的边进行缩放
     */
    public static Bitmap limitBitmapSize(Bitmap bitmap) {
        if (bitmap == null)
            return null;

        // Only the longer side is checked, and a square image falls to the width branch; for
        // example, 2000 x 8192 gives a factor of 0.5 and a filtered 1000 x 4096 result.
        if (bitmap.getHeight() > bitmap.getWidth()) {
            if (bitmap.getHeight() > 4096) {
                float scaleFactor = 4096.0f / bitmap.getHeight();
                //可设置缩放倍数
                Matrix matrix = new Matrix();
                matrix.postScale(scaleFactor, scaleFactor);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                return bitmap;
            }
        } else {
            if (bitmap.getWidth() > 4096) {
                float scalFactor = 4096.0f / bitmap.getWidth();
                Matrix matrix = new Matrix();
                matrix.postScale(scalFactor, scalFactor);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                return bitmap;
            }
        }

        // An image already within the limit comes back as the same instance.
        return bitmap;
    }
}

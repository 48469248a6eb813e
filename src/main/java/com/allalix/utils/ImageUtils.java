/*
 * Static helpers for Android bitmaps: stacking several images into one size-capped bitmap,
 * box-average and aspect-aware scaling, converting drawables, Base64 and PNG bytes, and writing
 * images to cache files or turning files into media-store and FileProvider URIs. mergeVertically
 * and limitSize share the 4096-pixel cap on the longest side. scaleBitmap computes factors for
 * scaleBitmapByFactor, which reads pixels through getPixelArray. scaleBitmapWithLogic pairs
 * getSrcRect and getDstRect under one ScalingLogic value. The methods keep no state, so they can
 * be called in any order.
 */
package com.allalix.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Base64;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * 功能:图片处理工具类
 */
public class ImageUtils {

    /**
     * 将图片合并为一张图片
     * @param imageList 存放图片的链表
     * @return 合并后的图片
     */
    public static Bitmap mergeVertically(List<Bitmap> imageList) {
        // A null or empty list yields null. A single image skips the canvas copy and is only
        // shrunk if its longest side passes 4096.
        if (ListUtils.isEmpty(imageList)) {
            return null;
        } else if (imageList.size() == 1) {
            return limitSize(imageList.get(0));
        }
        int width = 0;
        int height = 0;
        Bitmap.Config config = null;
        int i = 0;
        // The canvas is as wide as the widest image and as tall as all heights added together. The
        // first image's config is used for the whole result bitmap.
        for (Bitmap image : imageList) {
            if (width <= image.getWidth()) {
                width = image.getWidth();
            }
            height += image.getHeight();
            if (i == 0) {
                config = image.getConfig();
            }
            i++;
        }
        // Example: two 2048x4096 images give 2048x8192; the longest side 8192 exceeds 4096, so
        // zoom is 0.5 and the result is 1024x4096.
        int maxBorder = Math.max(width, height);
        float zoom = 1;
        if (maxBorder > 4096) {
            zoom = 4096F / maxBorder;
        }
        int scaledWidth = (int) (width * zoom);
        int scaledHeight = (int) (height * zoom);
        Bitmap resultImg;
        // Allocating a large bitmap can run out of memory; that error is caught and null is
        // returned instead of crashing.
        try {
            resultImg = Bitmap.createBitmap(scaledWidth, scaledHeight, config);
        } catch (OutOfMemoryError e) {
            LogUtils.verbose(ImageUtils.class.getSimpleName(), e);
            return null;
        }
        Canvas canvas = new Canvas(resultImg);
        // Opaque white fills the areas that narrower images leave uncovered at the sides.
        canvas.drawColor(0xFFFFFFFF);
        int heightTemp = 0, offsetX;
        // Each image is drawn below the previous one in list order and centred horizontally.
        // heightTemp sums unscaled heights, and every edge is scaled on its own; an 800-wide image
        // in a 1000-wide merge at zoom 0.5 starts at x = (200>>>1)*0.5 = 50.
        for (Bitmap image : imageList) {
            Rect rectSrc = new Rect(0, 0, image.getWidth(), image.getHeight());
            offsetX = (int) (((width - image.getWidth()) >>> 1) * zoom);
            int left = offsetX;
            int top = (int)(heightTemp * zoom);
            int right = offsetX + (int)(image.getWidth() * zoom);
            int bottom = (int)(heightTemp * zoom) + (int)(image.getHeight() * zoom);
            Rect rectDist = new Rect(left, top, right, bottom);
            canvas.drawBitmap(image, rectSrc, rectDist, null);
            heightTemp += image.getHeight();
        }
        return resultImg;
    }

    /**
     * 获取指点图片的像素属性
     * @param src 需要获取的图片
     * @return 图片的像素属性
     */
    private static int[] getPixelArray(Bitmap src) {
        // getPixels fills the array row by row with a stride equal to the width, so pixel (x, y)
        // sits at index y*width + x as a packed ARGB int.
        int[] imgArray = new int[src.getWidth() * src.getHeight()];
        src.getPixels(imgArray, 0, src.getWidth(), 0, 0, src.getWidth(), src.getHeight());
        return imgArray;
    }

    /**
     * 对比原图的长宽值，最大值大于4096，则按比例将图片缩小至最大边为4096
     * @param img 源图片
     * @return 缩小比例后的图片
     */
    private static Bitmap limitSize(Bitmap img) {
        // Scales uniformly so that the longest side becomes 4096; for example, 8192x2048 becomes
        // 4096x1024. Images within the cap are returned as the same object, not a copy.
        float zoom = 1;
        int maxBorder = Math.max(img.getWidth(), img.getHeight());
        if (maxBorder > 4096) {
            zoom = 4096F / maxBorder;
            Matrix matrix = new Matrix();
            matrix.postScale(zoom, zoom);
            img = Bitmap.createBitmap(img, 0, 0, img.getWidth(), img.getHeight(), matrix, true);
        }
        return img;
    }

    /**
     * Determine the source rect of the bitmap to draw. With CROP the rect is
     * centered and cut to the aspect ratio of the destination area, otherwise
     * the whole bitmap is used.
     * @param dstWidth Width of destination area
     * @param dstHeight Height of destination area
     * @param scalingLogic Logic to use to avoid image stretching
     * @return Source rectangle
     */
    private static Rect getSrcRect(int srcWidth, int srcHeight, int dstWidth,
                                   int dstHeight, ScalingLogic scalingLogic) {
        // Any logic other than CROP uses the whole source. For CROP, a 400x200 source (aspect 2)
        // drawn into a 100x100 area (aspect 1) takes the wider branch: width 200*1 = 200 and left
        // (400-200)/2 = 100, giving Rect(100, 0, 300, 200). A taller source is trimmed at the top
        // and bottom instead.
        if (scalingLogic != ScalingLogic.CROP) {
            return new Rect(0, 0, srcWidth, srcHeight);
        } else {
            float srcAspect = (float) srcWidth / (float) srcHeight;
            float dstAspect = (float) dstWidth / (float) dstHeight;

            if (srcAspect > dstAspect) {
                int srcRectWidth = (int) (srcHeight * dstAspect);
                int srcRectLeft = (srcWidth - srcRectWidth) / 2;
                return new Rect(srcRectLeft, 0, srcRectLeft + srcRectWidth, srcHeight);
            } else {
                int srcRectHeight = (int) (srcWidth / dstAspect);
                int srcRectTop = (srcHeight - srcRectHeight) / 2;
                return new Rect(0, srcRectTop, srcWidth, srcRectTop + srcRectHeight);
            }
        }
    }

    /**
     * 获取文件的Uri
     */
    public static Uri getUriForFile(Context context, File file) {
        // A null context or file throws IllegalArgumentException before any lookup.
        if (context == null || file == null) {
            throw new IllegalArgumentException();
        }
        Uri uri;
        //如果SDK版本>=24，即：Build.VERSION.SDK_INT >= 24
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context.getApplicationContext(),
                    UtilsApp.getInstance().channel+".fileprovider", file);
        } else {
            uri = Uri.fromFile(file);
        }
        return uri;
    }

    /**
     * Drawable转Bitmap
     *
     * @param drawable
     * @return bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        Bitmap bitmap;
        // The intrinsic size is used as is. Drawables without an intrinsic size report -1, which
        // Bitmap.createBitmap rejects.
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        // Opaque drawables get RGB_565, which has no alpha channel and uses two bytes per pixel;
        // all others get ARGB_8888.
        bitmap = Bitmap.createBitmap(width, height, drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        // The bounds must be set before draw so that the drawable paints over exactly the new
        // bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    /**
     * 拉伸或缩小Drawable
     *
     * @param drawable
     * @param w
     * @param h
     * @return drawable
     */
    public static Drawable scaleDrawable(Drawable drawable, int w, int h) {
        // A null drawable or a non-positive target size returns null. The drawable is rasterised
        // at its intrinsic size and then stretched on each axis independently; going from 100x50
        // to 200x200 uses factors 2 and 4.
        if (drawable == null) return null;
        if (w <= 0 || h <= 0) return null;
        int width = drawable.getIntrinsicWidth();
        int height = drawable.getIntrinsicHeight();
        Bitmap oldBMP = drawableToBitmap(drawable);
        Matrix matrix = new Matrix();
        float scaleWidht = (float) w / width;
        float scaleHeight = (float) h / height;
        matrix.postScale(scaleWidht, scaleHeight);
        Bitmap newBMP = Bitmap.createBitmap(oldBMP, 0, 0, width, height, matrix, true);
        return new BitmapDrawable(newBMP);
    }

    /**
     * Decodes an image file at reduced resolution, rotates it by FileUtil.getRotateDegree and
     * writes it as JPEG at the given quality into FileUtil.getCacheFile. Returns that file's path,
     * or null for an empty path, a failed decode, a missing cache file or a write error.
     */
    public static String compressImageFile(String sourcePath, int quality, Context context){
        int maxHeight = ScreenUtils.getScreenHeight();
        int maxWidth = ScreenUtils.getScreenWidth();
        if (TextUtils.isEmpty(sourcePath)) {
            return null;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        //设置inJustDecodeBounds为true后，decodeFile并不分配空间，但可计算出原始图片的长度和宽度，
        //即options.outWidth和options.outHeight。
        BitmapFactory.decodeFile(sourcePath, options);
        //通过缩放的比例来设置inSampleSize的值
        int be = 0;
        // The longer side is compared with the matching screen dimension and rounded. A 4000x3000
        // image on a 1080-wide screen gives round(3.70) = 4, so it decodes at a quarter of the
        // width and height; the decoder rounds values that are not powers of two down. Ratios
        // under 0.5 round to 0 and decode at full size.
        if (options.outHeight >= options.outWidth) {
            be = Math.round((float)options.outHeight / (float)maxHeight);
        } else {
            be = Math.round((float)options.outWidth / (float)maxWidth);
        }
        Bitmap bitmap;
        if (be < 1) {
            options.inJustDecodeBounds = false;
            options.inSampleSize = 1;
            bitmap = BitmapFactory.decodeFile(sourcePath,options);
        } else {
            options.inJustDecodeBounds = false;//取消只解析图片边界
            options.inSampleSize = be;
            bitmap = BitmapFactory.decodeFile(sourcePath, options);
        }
        // Decoding returns null for missing or unreadable files.
        if (bitmap == null) {
            return null;
        }
        File file = FileUtil.getCacheFile(context);
        // The cache file must already exist; it is overwritten here, not created.
        if (file!=null && file.exists()){
            try {
                int orientation = FileUtil.getRotateDegree(sourcePath);
                Matrix matrix = new Matrix();
                matrix.postRotate(orientation);

                // The rotated copy is what gets compressed. The decoded original is recycled in
                // finally on every path after this point, including errors.
                Bitmap bmp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                bmp.compress(Bitmap.CompressFormat.JPEG, quality, bufferedOutputStream);
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                bmp.recycle();
            } catch (IOException e) {
                // On a write error the partial file is deleted, so no truncated image stays
                // behind.
                file.delete();
                return null;
            } finally {
                bitmap.recycle();
            }
            return file.getAbsolutePath();
        }
        return null;
    }

    /**
     * 缩放Bitmap
     * @param bitmap
     * @param newWidth
     * @param newHeight
     * @return
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        // Turns target dimensions into factors; 400x300 to 200x150 gives 0.5 and 0.5. Targets
        // larger than the source give factors above 1, which scaleBitmapByFactor rejects with
        // null.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        float scaleWidth = ((float) newWidth) / width;
        float scaleHeight = ((float) newHeight) / height;

        return scaleBitmapByFactor(bitmap, scaleWidth, scaleHeight);
    }

    /**
     * 根据比例缩放Bitmap
     * @param bitmap
     * @param scaleWidth
     * @param scaleHeight
     * @return
     */
    public static Bitmap scaleBitmapByFactor(Bitmap bitmap, float scaleWidth, float scaleHeight) {
        // Only shrinking is supported: any factor above 1 returns null. Each output pixel averages
        // a block of (int)(1/scaleHeight) rows by (int)(1/scaleWidth) columns, and scale is the
        // divisor. With both factors at 0.5, blocks are 2x2, scale is 4, and output pixel (row 1,
        // col 2) averages source rows 2-3, columns 4-5.
        if(scaleWidth > 1 || scaleHeight > 1) return null;
        int scale = (int) ((1 / scaleWidth) * (1 / scaleHeight));
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int newWidth = (int) (width * scaleWidth);
        int newHeight = (int) (height * scaleHeight);
        int[] pixels = getPixelArray(bitmap);
        int[] results = new int[newWidth * newHeight];
        int totalR = 0, totalG = 0, totalB = 0, totalA = 0, index = 0;
        for (int row = 0; row < newHeight; row++) {
            for (int col = 0; col < newWidth; col++) {
                totalR = 0; totalG = 0; totalB = 0; totalA = 0;
                for (int rowP = 0; rowP < (int)(1 / scaleHeight); rowP++) {
                    for (int colP = 0; colP < (int)(1 / scaleWidth); colP++) {
                        // Converts the block position to the row-major offset used by
                        // getPixelArray.
                        index = (int) (row * (1 / scaleHeight) + rowP) * width + (int) (col * (1 / scaleWidth) + colP);
                        totalR += Color.red(pixels[index]);
                        totalG += Color.green(pixels[index]);
                        totalB += Color.blue(pixels[index]);
                        totalA += Color.alpha(pixels[index]);
                    }
                }
                // Division binds tighter than <<, which binds tighter than |, so each channel
                // average is shifted into its own byte of the packed ARGB int.
                results[row * newWidth + col] = totalA / scale << 24 | totalR / scale << 16 | totalG / scale << 8 | totalB / scale;
            }
        }
        return Bitmap.createBitmap(results, newWidth, newHeight, Bitmap.Config.ARGB_8888);
    }

    /**
     * 根据比例缩放Bitmap
     * @param unscaledBitmap
     * @param dstWidth
     * @param dstHeight
     * @param scalingLogic
     * @return
     */
    public static Bitmap scaleBitmapWithLogic(Bitmap unscaledBitmap, int dstWidth, int dstHeight,
                                              ScalingLogic scalingLogic) {
        // The source rect picks what part of the bitmap is drawn, and the destination rect sets
        // the output size. FILTER_BITMAP_FLAG turns on bilinear filtering while scaling.
        Rect srcRect = getSrcRect(unscaledBitmap.getWidth(),unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
        Rect dstRect = getDstRect(unscaledBitmap.getWidth(),unscaledBitmap.getHeight(), dstWidth, dstHeight, scalingLogic);
        Bitmap scaledBitmap = Bitmap.createBitmap(dstRect.width(), dstRect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(scaledBitmap);
        canvas.drawBitmap(unscaledBitmap, srcRect, dstRect, new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaledBitmap;
    }

    /**
     * Determine target rect for drawing a bitmap.
     * @param srcWidth width of source image
     * @param srcHeight height of source image
     * @param dstWidth width of destination area
     * @param dstHeight height of destination area
     * @param scalingLogic logic, how the source rect should fit into destination rect
     * @return Optimal destination rectangle.
     */
    private static Rect getDstRect(int srcWidth, int srcHeight, int dstWidth, int dstHeight, ScalingLogic scalingLogic) {
        // FIT keeps the source aspect ratio and may shrink one side: 400x200 into 100x100 gives
        // Rect(0, 0, 100, 50). Any other logic fills the full destination; paired with the trimmed
        // source from CROP, that also keeps the ratio.
        if (scalingLogic == ScalingLogic.FIT) {
            float srcAspect = (float)srcWidth / (float)srcHeight;
            float dstAspect = (float)dstWidth / (float)dstHeight;
            if (srcAspect > dstAspect) {
                return new Rect(0, 0, dstWidth, (int)(dstWidth / srcAspect));
            } else {
                return new Rect(0, 0, (int)(dstHeight * srcAspect), dstHeight);
            }
        } else {
            return new Rect(0, 0, dstWidth, dstHeight);
        }
    }
    /**
     * ScalingLogic defines how scaling should be carried out if source and
     * destination image has different aspect ratio.
     * CROP: Scales the image the minimum amount while making sure that at least
     * one of the two dimensions fit inside the requested destination area.
     * Parts of the source image will be cropped to realize this.
     * FIT: Scales the image the minimum amount while making sure both
     * dimensions fit inside the requested destination area. The resulting
     * destination dimensions might be adjusted to a smaller size than
     * requested.
     */
    public static enum ScalingLogic {
        CROP, FIT
    }


    /**
     * bitmap转成二进制数组(byte数组)
     * @param bitmap bitmap
     * @return byte数组
     */
    public static byte[] bitmapToBytes(Bitmap bitmap){
        //bitmap转字节数组
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // PNG is lossless, so the encoder ignores the quality value 100. The result holds the
        // complete encoded PNG file.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * base64转图片
     * @param base64Data 需要转成图片的base64
     * @return 图片
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null when the bytes are not a supported image.
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }

    /**
     * 将文件转成content uri
     * @param context context
     * @param imageFile imageFile
     * @return uri
     */
    public static Uri getImageContentUri(Context context, File imageFile) {
        // Looks the file up by absolute path in the external images table.
        String filePath = imageFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.Images.Media.DATA + "=? ",
                new String[] { filePath }, null);

        // If a row exists, its _ID is appended to the media base URI. An existing file that is not
        // registered is inserted as a new row and its URI returned; a missing file gives null.
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            Uri baseUri = Uri.parse("content://media/external/images/media");
            return Uri.withAppendedPath(baseUri, "" + id);
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * 将图片保存至指定目录下
     * @return
     */
    public static String saveBitmapToCache(Context mContext, Bitmap bitmap, int picType, String type) {

        // Writes into a "signImg" folder under the external cache directory, with picType used as
        // the compression quality. A type of "jpg" selects JPEG, and anything else selects PNG.
        if (bitmap == null) return null;
        String cacheDir = null;
        FileOutputStream out = null;
        try {
            // getExternalCacheDir can return null when external storage is unavailable. The
            // resulting exception is caught below and null is returned.
            cacheDir = mContext.getExternalCacheDir().getAbsolutePath();
            File dir = new File(cacheDir, "signImg");
            if(!dir.exists()) dir.mkdirs();

            Bitmap.CompressFormat format = null;
            String fileName = null;
            File picFile  = null;
            if("jpg".equals(type)){
                format = Bitmap.CompressFormat.JPEG;
                // File names are the current time in milliseconds, so two saves within the same
                // millisecond share one file and the later save overwrites it.
                fileName = System.currentTimeMillis() + ".jpg";
            }else{
                format = Bitmap.CompressFormat.PNG;
                fileName = System.currentTimeMillis() + ".png";
            }
            picFile = new File(dir,fileName);
            out = new FileOutputStream(picFile);

            bitmap.compress(format, picType, out);
            out.flush();

            return picFile.getAbsolutePath();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed on every path, including after a successful return. Failures
            // while closing are only printed.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

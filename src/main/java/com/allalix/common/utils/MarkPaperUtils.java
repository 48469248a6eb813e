/*
 * Draws marking annotations onto downloaded exam-page images, and shows page images with a custom
 * transform, all through Glide. For a multi-page paper, computeSampleSize picks one integer
 * downsampling factor for all pages. Each page is then downloaded and decoded at that reduced
 * size, drawMarkInfoNew paints the marks that belong to it, and the pages are stacked vertically.
 * loadMarkedImage does the same for a single page, using the older MarkInfo format and
 * drawMarkInfo. Mark coordinates are full-resolution pixels divided by the factor before drawing,
 * and the static screenWidth is refreshed from the display at the start of each of these paths
 * before it is read.
 */
package com.allalix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.allalix.common.R;
import com.allalix.common.utils.glide.GlidePaperAnswerTransform;
import com.allalix.common.utils.glide.GlideUrlNoToken;
import com.allalix.hfs.repositories.teacher.entities.MarkInfo;
import com.allalix.hfs.repositories.teacher.entities.MarkInfoNew;
import com.allalix.utils.ImageUtils;
import com.allalix.utils.LogUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 阅卷工具类
 */
public class MarkPaperUtils {

    private final static String TAG = MarkPaperUtils.class.getSimpleName();
    /**
     * Stroke and text color for every drawn mark; it is parsed with Color.parseColor each time a
     * case sets the paint.
     */
    private static final String markColor = "#DE5D44";
    /**
     * Shared by all callers; loadMarkedImage and computeSampleSize each overwrite it from the
     * display before comparing image widths with it.
     */
    private static int screenWidth;

    /**
     * 工具类不能实例化
     */
    private MarkPaperUtils() {
        // Throwing here, and not only keeping the constructor private, also stops instantiation
        // through reflection.
        throw new IllegalStateException("MarkPaperUtils class,which are collections of static members, are not meant to be instantiated.");
    }

    /**
     * 获取屏幕宽度
     */
    private static int getScreenWidth(Context ctx) {
        // Reads the default display's width in pixels; this width decides how far wide page images
        // are downsampled.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.widthPixels;
    }

    /**
     * 合并负面批阅后各个页面形成一张大图
     *
     * @param paperPagePathList              试卷图片地址
     * @param pageMarks                      各个页面对应的批阅信息,批阅信息中i代表该批阅信息属于第几页
     * @param stripPrefix                    为true时不绘制文本批注
     */
    public static Bitmap mergeMarkedPapers(Context ctx, List<String> paperPagePathList, List<MarkInfoNew>
            pageMarks, boolean stripPrefix, DiskCacheStrategy diskCacheStrategy) throws ExecutionException,
            InterruptedException {
        if (paperPagePathList == null || paperPagePathList.isEmpty()) {
            return null;
        }
        // A null cache strategy falls back to DATA, which caches the downloaded source data. Pages
        // that fail to download or decode are left out of the merged image, so no blank slot is
        // kept for them.
        return ImageUtils.mergeVertically(loadMarkedPages(ctx, paperPagePathList, pageMarks, stripPrefix, diskCacheStrategy == null ? DiskCacheStrategy.DATA : diskCacheStrategy));
    }

    private static List<Bitmap> loadMarkedPages(Context context, List<String> paperPagePathList, List<MarkInfoNew>
            pageMarks, boolean stripPrefix, DiskCacheStrategy diskCacheStrategy) throws ExecutionException,
            InterruptedException {

        List<Bitmap> markedPages = new ArrayList<>();

        if (paperPagePathList == null || paperPagePathList.isEmpty()) {
            return markedPages;
        }

        // One factor for all pages, so every page and its marks are scaled the same way before
        // they are stacked.
        int sampleSize = computeSampleSize(context, paperPagePathList);

        for (int i = 0; i < paperPagePathList.size(); i++) {
            Bitmap pageBitmap = null;

            // Downloads the original-size file first so its real dimensions can be read before
            // decoding.
            GlideUrlNoToken glideUrl = new GlideUrlNoToken(paperPagePathList.get(i));
            File file = GlideUtil.downloadAsFile(context, glideUrl, Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

            if (null != file) {
                //先只解析出图片的高度和宽度，用于缩放
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Bounds-only decode: fills outWidth and outHeight without allocating pixels.
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);
                // Requests the page at its original size divided by the shared factor; for
                // example, 2480x3508 with factor 2 becomes 1240x1754.
                pageBitmap = GlideUtil.loadBitmapWithStrategy(context, file, options.outWidth /
                        sampleSize, options.outHeight / sampleSize, diskCacheStrategy);
            }

            if (null != pageBitmap) {
                // With no marks at all, every page is added without drawing.
                if (pageMarks == null || pageMarks.isEmpty()) {
                    markedPages.add(pageBitmap);
                    continue;
                }

                // Marks choose their page by zero-based index into paperPagePathList. A page whose
                // download failed is skipped, but later pages keep their original index i, so
                // their marks still match.
                List<MarkInfoNew> eachPagePaperMark = new ArrayList<>();
                for (int j = 0; j < pageMarks.size(); j++) {
                    MarkInfoNew markInfo = pageMarks.get(j);
                    if (markInfo != null && markInfo.getI() == i) {
                        eachPagePaperMark.add(markInfo);
                    }
                }

                // Draws onto pageBitmap itself; the returned bitmap is that same object.
                Bitmap markedPage = drawMarkInfoNew(context, eachPagePaperMark, pageBitmap, sampleSize, stripPrefix);
                markedPages.add(markedPage);
            }
        }

        return markedPages;
    }

    /**
     * 在bitmap上根据负面批阅信息画点，线，打勾 打叉
     *
     * @param markInfoList 每个页面批阅信息
     * @param bitmap       原始卡纸图片
     * @param inSampleSize 原始卡纸图片与当前页面卡纸图片缩放比例
     * @return 返回打印了负面批阅信息的图片
     */
    private static Bitmap drawMarkInfoNew(Context cxt, List<MarkInfoNew> markInfoList,
                                          Bitmap bitmap, int inSampleSize, boolean stripPrefix) {
        // Marks are painted directly onto the passed bitmap, so the caller's bitmap is changed and
        // returned; an empty mark list returns it untouched. One Paint is reused for all marks, so
        // each case sets its own color, style and width before drawing.
        if (bitmap == null) {
            return null;
        }

        if (markInfoList == null || markInfoList.isEmpty()) {
            return bitmap;
        }

        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setAntiAlias(true);

        // The three icons are loaded once per page, not once per mark, and reused for every tick,
        // cross or half-tick mark.
        Bitmap rightBitmap = loadResourceBitmap(cxt, R.drawable.operation_icon_right, inSampleSize);
        Bitmap errorBitmap = loadResourceBitmap(cxt, R.drawable.operation_icon_error, inSampleSize);
        Bitmap halfRightBitmap = loadResourceBitmap(cxt, R.drawable.operation_icon_half_right, inSampleSize);

        for (int i = 0; i < markInfoList.size(); i++) {
            MarkInfoNew markInfo = markInfoList.get(i);
            int type = markInfo.getType();
            switch (type) {

                // Rectangle from (x, y) with size w by h in full-size pixels, each edge divided by
                // the factor; for example, x=100 and w=300 with factor 2 gives left 50 and right
                // 200.
                case 1:// 画框
                    paint.setColor(Color.parseColor(markColor));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);
                    canvas.drawRect(markInfo.getX() / inSampleSize, markInfo.getY() / inSampleSize,
                            (markInfo.getX() + markInfo.getW()) / inSampleSize,
                            (markInfo.getY() + markInfo.getH()) / inSampleSize, paint);
                    break;
                case 2:// 打分
                    paint.setColor(Color.parseColor(markColor));
                    paint.setStyle(Paint.Style.FILL);
                    paint.setStrokeWidth(2);
                    String score = markInfo.getContent();
                    if (!TextUtils.isEmpty(score)) {
                        // The line height is measured at size 28 but the score is drawn at size
                        // 20. The baseline goes one 28-size line height below y before scaling, so
                        // the text sits below the mark's point. The text size itself is not
                        // divided by the factor; only its position is.
                        paint.setTextSize(28);
                        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                        float textHeight = fontMetrics.bottom - fontMetrics.top;
                        paint.setTextSize(20);
                        canvas.drawText(score, markInfo.getX() / inSampleSize, (markInfo.getY() +
                                textHeight) / inSampleSize, paint);
                    }
                    break;
                case 3:
                    paint.setColor(Color.parseColor(markColor));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(2);

                    // Content is a freehand stroke: space-separated "x,y" points in full-size
                    // pixels. The first point starts the path, and each middle point ends a
                    // quadratic segment whose control point is the previous point. The last point
                    // is joined with a straight line. For example, "0,0 10,10 20,0" with factor 2
                    // gives moveTo(0,0), quadTo(0,0,5,5), lineTo(10,0); a single point yields a
                    // zero-length line.
                    String points = markInfo.getContent();
                    String[] spls = points.split(" ");

                    Path path = new Path();
                    String[] p = spls[0].split(",");
                    float x0 = Float.valueOf(p[0]);
                    float y0 = Float.valueOf(p[1]);
                    path.moveTo(x0 / inSampleSize, y0 / inSampleSize);
                    for (int j = 1; j < spls.length - 1; j++) {
                        String[] p2 = spls[j].split(",");
                        path.quadTo(x0 / inSampleSize, y0 / inSampleSize, Float.valueOf(p2[0]) / inSampleSize,
                                Float.valueOf(p2[1]) / inSampleSize);
                        x0 = Float.valueOf(p2[0]);
                        y0 = Float.valueOf(p2[1]);
                    }

                    String[] p3 = spls[spls.length - 1].split(",");
                    float x = Float.valueOf(p3[0]);
                    float y = Float.valueOf(p3[1]);
                    path.lineTo(x / inSampleSize, y / inSampleSize);
                    canvas.drawPath(path, paint);
                    break;
                case 4:
                    // Types 4, 5 and 6 place the tick, cross and half-tick icons with their
                    // top-left corner at the scaled (x, y).
                    canvas.drawBitmap(rightBitmap, markInfo.getX() / inSampleSize, markInfo.getY() /
                            inSampleSize, paint);
                    break;
                case 5:
                    canvas.drawBitmap(errorBitmap, markInfo.getX() / inSampleSize, markInfo.getY() /
                            inSampleSize, paint);
                    break;
                case 6:
                    canvas.drawBitmap(halfRightBitmap, markInfo.getX() / inSampleSize, markInfo.getY()
                            / inSampleSize, paint);
                    break;
                case 10:// 文本
                    // Text notes are skipped entirely when stripPrefix is true.
                    if (!stripPrefix) {
                        paint.setColor(Color.parseColor(markColor));
                        paint.setStyle(Paint.Style.FILL);
                        paint.setStrokeWidth(2);
                        String text = markInfo.getContent();

                        if (!TextUtils.isEmpty(text)) {
                            // Only the part before the first comma is drawn, at size 50 for both
                            // measuring and drawing; for example, "Good,extra" draws "Good".
                            String[] textSplit = text.split(",");

                            if (textSplit.length > 0 && !TextUtils.isEmpty(textSplit[0])) {
                                paint.setTextSize(50);
                                Paint.FontMetrics fontMetrics = paint.getFontMetrics();
                                float textHeight = fontMetrics.bottom - fontMetrics.top;
                                paint.setTextSize(50);
                                canvas.drawText(textSplit[0], markInfo.getX() / inSampleSize, (markInfo
                                        .getY() + textHeight) / inSampleSize, paint);
                            }
                        }
                    }
                    break;
                default:
                    break;
            }

        }

        return bitmap;
    }

    /**
     * 打印批阅信息到图片上
     *
     * @param markInfoList 负面批阅信息
     * @param pagePath     试卷图片地址
     */
    public static Bitmap loadMarkedImage(List<MarkInfo> markInfoList, String pagePath,
                                         Context ctx) throws ExecutionException, InterruptedException {
        // Refreshes the shared screen width before the comparison below.
        screenWidth = getScreenWidth(ctx);
        Bitmap markedBitmap = null;

        if (TextUtils.isEmpty(pagePath)) {
            return null;
        }

        // Blocks on the Glide request, so this must run off the main thread; load failures reach
        // the caller as ExecutionException.
        File file = Glide.with(ctx).asFile().load(new GlideUrlNoToken(pagePath))
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
        Bitmap bitmap = null;
        int sampleSize = 1;

        if (null != file) {
            //先只解析出图片的高度和宽度，用于缩放
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file.getAbsolutePath(), options);

            // The factor comes from this page alone, by integer division: 2480 pixels wide on a
            // 1080 screen gives 2, and any page no wider than the screen keeps 1.
            if (options.outWidth > screenWidth) {
                sampleSize = options.outWidth / screenWidth;
            }

            bitmap = Glide.with(ctx)
                    .asBitmap()
                    .load(file)
                    .submit(options.outWidth / sampleSize, options.outHeight / sampleSize).get();
        }

        if (null != bitmap) {
            markedBitmap = drawMarkInfo(ctx, markInfoList, bitmap, sampleSize);
        }
        return markedBitmap;
    }

    /**
     * 在bitmap上根据负面批阅信息画点，线，打勾 打叉
     *
     * @param markInfoList 每个页面批阅信息
     * @param bitmap       原始卡纸图片
     * @param inSampleSize 原始卡纸图片与当前页面卡纸图片缩放比例
     * @return 返回打印了负面批阅信息的图片
     */
    private static Bitmap drawMarkInfo(Context cxt, List<MarkInfo> markInfoList,
                                       Bitmap bitmap, int inSampleSize) {
        // Older mark format: type 1 is a freehand stroke, and types 2, 3 and 4 are tick, cross and
        // half-tick icons. There are no rectangles, scores or text here, and null entries are
        // skipped. Marks are drawn onto the passed bitmap itself, and an empty list returns it
        // unchanged.
        if (bitmap == null) {
            return null;
        }

        if (markInfoList == null || markInfoList.size() == 0) {
            return bitmap;
        }

        Canvas canvas = new Canvas(bitmap);

        Bitmap rightBitmap = loadResourceBitmap(cxt, R.drawable.operation_icon_right, inSampleSize);
        Bitmap errorBitmap = loadResourceBitmap(cxt, R.drawable.operation_icon_error, inSampleSize);
        Bitmap halfRightBitmap = loadResourceBitmap(cxt, R.drawable.operation_icon_half_right, inSampleSize);

        for (int i = 0; i < markInfoList.size(); i++) {
            MarkInfo markInfo = markInfoList.get(i);
            if (markInfo == null) {
                continue;
            }
            int type = markInfo.getType();
            switch (type) {

                case 1:
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(Color.parseColor(markColor));
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeWidth(3);
                    // Same point format and path building as the freehand case in drawMarkInfoNew,
                    // with a width-3 stroke and a fresh Paint, reading getPoints instead of the
                    // content.
                    String points = markInfo.getPoints();
                    String[] spls = points.split(" ");

                    Path path = new Path();
                    String[] p = spls[0].split(",");
                    float x0 = Float.valueOf(p[0]);
                    float y0 = Float.valueOf(p[1]);
                    path.moveTo(x0 / inSampleSize, y0 / inSampleSize);
                    for (int j = 1; j < spls.length - 1; j++) {
                        String[] p2 = spls[j].split(",");
                        path.quadTo(x0 / inSampleSize, y0 / inSampleSize, Float.valueOf(p2[0]) / inSampleSize,
                                Float.valueOf(p2[1]) / inSampleSize);
                        x0 = Float.valueOf(p2[0]);
                        y0 = Float.valueOf(p2[1]);
                    }

                    String[] p3 = spls[spls.length - 1].split(",");
                    float x = Float.valueOf(p3[0]);
                    float y = Float.valueOf(p3[1]);
                    path.lineTo(x / inSampleSize, y / inSampleSize);
                    canvas.drawPath(path, paint);
                    break;
                case 2:
                    Paint p0 = new Paint();
                    canvas.drawBitmap(rightBitmap, markInfo.getX() / inSampleSize, markInfo.getY() /
                            inSampleSize, p0);
                    break;
                case 3:
                    Paint p1 = new Paint();
                    canvas.drawBitmap(errorBitmap, markInfo.getX() / inSampleSize, markInfo.getY() /
                            inSampleSize, p1);
                    break;
                case 4:
                    Paint p2 = new Paint();
                    canvas.drawBitmap(halfRightBitmap, markInfo.getX() / inSampleSize, markInfo.getY()
                            / inSampleSize, p2);
                    break;
                default:
                    break;
            }

        }

        return bitmap;
    }

    /**
     * Loads a drawable icon as a bitmap for drawing on a page. It first reads the resource's
     * bounds and asks Glide for a bitmap of those dimensions. If that fails, it decodes the
     * resource directly with the same options, where inSampleSize shrinks it and ARGB_4444 is the
     * preferred config.
     */
    private static Bitmap loadResourceBitmap(Context cxt, int resId, int inSampleSize) {
        //先只解析出图片的高度和宽度
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = inSampleSize;
        options.inPreferredConfig = Bitmap.Config.ARGB_4444;
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(cxt.getResources(), resId, options);
        try {
            return Glide.with(cxt)
                    .asBitmap()
                    .load(resId)
                    .submit(options.outWidth, options.outHeight)
                    .get();
        } catch (InterruptedException | ExecutionException e) {
            if (e instanceof InterruptedException) {
                // Restores the interrupt flag that the catch swallowed, so callers can still see
                // the interruption.
                Thread.currentThread().interrupt();
            }
            LogUtils.verbose(TAG, e);
            // Must be cleared, or the fallback decode would only fill bounds and return null.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(cxt.getResources(), resId, options);
        }
    }

    /**
     * 在图片上打印自定义水印
     *
     * @param listener             调用时无关超时错误时，listener可以传null
     */
    public static Target<Drawable> showPaperImage(Context context, String path,
                                                  GlidePaperAnswerTransform paperAnswerTransform, int placeholder, ImageView view,
                                                  RequestListener<Drawable> listener) {
        // Full-resolution load with the given transform, the placeholder, no animation, and disk
        // caching of both the source and the transformed result.
        RequestOptions options = new RequestOptions().transform(paperAnswerTransform)
                .placeholder(placeholder)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);

        // An empty path is handed to Glide as-is, without the wrapper, so the view still gets a
        // request with the same options and placeholder.
        if (TextUtils.isEmpty(path)) {
            return Glide.with(context)
                    .load(path)
                    .apply(options)
                    .into(view);
        }

        // The returned Target lets the caller clear or cancel the load; the listener is attached
        // only when one is given.
        if (listener != null) {
            return Glide.with(context)
                    .load(new GlideUrlNoToken(path))
                    .apply(options)
                    .listener(listener)
                    .into(view);
        }

        return Glide.with(context)
                .load(new GlideUrlNoToken(path))
                .apply(options)
                .into(view);
    }

    /**
     * Returns the largest per-page factor, so the widest page fits the screen width and every
     * other page shrinks by the same amount. For example, widths 2480, 1000 and 3300 on a 1080
     * screen give 2, 1 and 3, so 3 is returned. Empty paths and failed downloads count as 1. An
     * interrupt is logged, the flag is restored, and the loop goes on.
     */
    private static int computeSampleSize(Context context, List<String> pagePathList) {
        screenWidth = getScreenWidth(context);
        int sampleSize = 1;

        for (int i = 0; i < pagePathList.size(); i++) {
            File file = null;
            int sample = 1;
            String path = pagePathList.get(i);
            if (TextUtils.isEmpty(path)) {
                continue;
            }
            try {
                file = GlideUtil.downloadAsFile(context, new GlideUrlNoToken(path), Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL);
            } catch (ExecutionException e) {
                //图片加载失败时默认sample为1
                LogUtils.verbose(TAG, e);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                LogUtils.verbose(TAG, e);
            }

            if (null != file) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(file.getAbsolutePath(), options);

                if (options.outWidth > screenWidth) {
                    sample = options.outWidth / screenWidth;
                }
            }

            if (sampleSize < sample) {
                sampleSize = sample;
            }
        }

        return sampleSize;
    }
}

/*
 * Wraps Glide requests in static helpers that load images into ImageViews, preload them into the
 * cache, or fetch them synchronously as a File or Bitmap. Most view loaders build a RequestOptions
 * (transforms, placeholder, size override, disk cache strategy) and then branch on isHttpUrl. An
 * http or https string is wrapped in GlideUrlNoToken, and any other string, null or empty
 * included, goes to Glide as a plain string. The synchronous helpers block on submit().get(). The
 * two marked-paper loaders hand image composition to MarkPaperUtils inside RxJava flows, then post
 * the result to the view and an optional RequestListener and return a Disposable the caller owns.
 */
package com.allalix.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.allalix.common.R;
import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.common.utils.glide.GlideBackgroundTransform;
import com.allalix.common.utils.glide.GlideBlurTransform;
import com.allalix.common.utils.glide.GlideCircleTransform;
import com.allalix.common.utils.glide.GlideCropTransform;
import com.allalix.common.utils.glide.GlideCustomCircleTransform;
import com.allalix.common.utils.glide.GlideMaskTransform;
import com.allalix.common.utils.glide.GlideUrlNoToken;
import com.allalix.common.utils.glide.GlideZoomTransform;
import com.allalix.common.utils.glide.RotateTransformation;
import com.allalix.hfs.repositories.teacher.entities.MarkInfo;
import com.allalix.hfs.repositories.teacher.entities.MarkInfoNew;
import com.allalix.utils.LogUtils;
import com.allalix.utils.ScreenUtils;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.File;
import java.security.MessageDigest;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class GlideUtil {

    /**
     * Tag passed to LogUtils when the marked-paper flows swallow an ExecutionException or
     * InterruptedException.
     */
    private static final String logTag = GlideUtil.class.getSimpleName();
    /**
     * Message of the GlideException that the listener variants report when a URL fails isHttpUrl.
     * That covers a null or empty URL and also any non-http string such as a local path.
     */
    private static final String emptyUrlMessage = "url is empty";

    /**
     * The throwing constructor blocks instantiation even through reflection, so the class is only
     * ever used through its static members.
     */
    private GlideUtil() {
        throw new IllegalStateException("GlideUtil class,which are collections of static members, are not meant to be instantiated.");
    }

    /**
     * 裁剪并添加蒙版
     *
     * @param context    Context
     * @param url        String
     * @param maskResId  int
     * @param holderId   int
     * @param targetView ImageView
     */
    public static Target<Drawable> loadMaskedCrop(Context context, String url, int maskResId, int holderId, final ImageView targetView) {
        // The target size is derived from the screen. The width is the screen width less a 28 dp
        // margin, and the height is a fixed 170 dp. For example, if getScreenWidth returns 1080
        // and dpToPx gives 84 for 28 dp and 510 for 170 dp, the crop and the override both use 996
        // x 510.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(context, 28);
        int height = ScreenUtils.dpToPx(context, 170);
        GlideCropTransform cropTransform = new GlideCropTransform(width, height);
        // The transforms run in the order given, so the bitmap is first cropped to width x height
        // and the mask is then applied to the cropped result. override asks Glide to decode at the
        // same size, so the crop gets a source already near its target. The ALL strategy caches
        // both the source data and the transformed result.
        RequestOptions options = new RequestOptions()
                .transform(cropTransform, new GlideMaskTransform(maskResId, targetView))
                .override(width, height)
                .placeholder(holderId)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // Non-http strings are loaded as given, which lets local paths and other string models use
        // the same options without being wrapped.
        if (!GlideUtil.isHttpUrl(url)) {
            return Glide.with(context).load(url).apply(options).into(targetView);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(options).into(targetView);
    }

    /**
     * 加载图片
     *
     * @param url        String
     * @param targetView view
     */
    public static Target<Drawable> loadImage(Context context, String url, ImageView targetView) {
        // centerCrop fills the view and trims any overflow. No placeholder is set, so the view
        // keeps whatever it showed until the load completes.
        RequestOptions requestOptions = new RequestOptions().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!isHttpUrl(url)) {
            return Glide.with(context).load(url).apply(requestOptions).into(targetView);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(requestOptions).into(targetView);
    }

    /**
     * 按比例缩放
     *
     * @param context    Context
     * @param url        url
     * @param maskResId  蒙版资源id
     * @param holderId   占位图资源id
     * @param targetView 需要裁剪的ImageView
     */
    public static Target<Drawable> loadZoomed(Context context, String url, int maskResId, int holderId, final ImageView targetView) {
        // Only the width is constrained. The override passes SIZE_ORIGINAL for the height, leaving
        // GlideZoomTransform to size the height from the source, and then the mask is drawn over
        // the zoomed bitmap.
        int sWidth = ScreenUtils.getScreenWidth();
        int width = sWidth - ScreenUtils.dpToPx(context, 28);
        GlideZoomTransform cropTransform = new GlideZoomTransform();
        RequestOptions requestOptions = new RequestOptions()
                .transform(cropTransform, new GlideMaskTransform(maskResId, targetView))
                .placeholder(holderId)
                .override(width, Target.SIZE_ORIGINAL)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        // The http or local branch is shared through loadWithOptions rather than repeated inline.
        return loadWithOptions(context, url, targetView, requestOptions);
    }

    /**
     * 图片旋转
     *
     * @param context      Context
     * @param url          String
     * @param holderId     int
     * @param targetView   ImageView
     * @param degreesToRotate 图片需要旋转的角度
     */
    public static Target<Drawable> loadRotated(Context context, String url, int holderId, final ImageView targetView, int degreesToRotate) {
        // The transform is built per call with the requested angle. Its key is part of Glide's
        // cache key only through its own implementation.
        RotateTransformation rotateTransformation = new RotateTransformation(degreesToRotate);
        // DiskCacheStrategy.NONE keeps neither the source nor the rotated result on disk, so each
        // call decodes the image again. SIZE_ORIGINAL in both dimensions keeps the full source
        // resolution before rotating.
        RequestOptions requestOptions = new RequestOptions()
                .transform(rotateTransformation)
                .placeholder(holderId)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.NONE);

        return loadWithOptions(context, url, targetView, requestOptions);
    }

    /**
     * 加载圆形
     *
     * @param context    Context
     * @param url        String
     * @param holderId   int
     * @param targetView ImageView
     */
    public static Target<Drawable> loadCircle(Context context, String url, int holderId, final ImageView targetView) {
        // GlideCircleTransform takes the Context and is the only transform here. Unlike the
        // custom-circle variants, no FitCenter follows it and no dontAnimate is set, so Glide's
        // default transition applies.
        RequestOptions requestOptions = new RequestOptions().transform(new GlideCircleTransform(context))
                .placeholder(holderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!isHttpUrl(url)) {
            return Glide.with(context).load(url).apply(requestOptions).into(targetView);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(requestOptions).into(targetView);
    }

    /**
     * 自定义圆形
     *
     * @param context     Context
     * @param url         String
     * @param border      float 边框的宽度
     * @param borderColor int 边框的颜色
     * @param holderId    int
     * @param imageView   ImageView
     */
    public static Target<Drawable> loadCustomCircle2(Context context, String url, float border, @ColorInt int borderColor, int holderId, ImageView imageView) {
        // This differs from loadCustomCircle in two settings. It decodes at SIZE_ORIGINAL, and it
        // uses DATA, which caches only the unmodified source, so the ring transform is recomputed
        // on each load instead of being read back from disk.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new GlideCustomCircleTransform(context, border, borderColor), new FitCenter())
                .placeholder(holderId)
                .override(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .dontAnimate();
        if (!isHttpUrl(url)) {
            return Glide.with(context).load(url).apply(requestOptions).into(imageView);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(requestOptions).into(imageView);
    }

    /**
     * 自定义圆形
     *
     * @param context     Context
     * @param url         String
     * @param holderId    int
     * @param targetView  ImageView
     * @param border      float 圆环border宽度
     * @param borderColor int 圆环颜色
     */
    public static Target<Drawable> loadCustomCircle(Context context, String url, float border, int borderColor, int holderId, final ImageView targetView) {
        // The custom circle transform draws the ring with the given border width and color, and
        // FitCenter then fits the result into the requested size. dontAnimate shows the final
        // bitmap without a fade.
        RequestOptions requestOptions = new RequestOptions()
                .transform(new GlideCustomCircleTransform(context, border, borderColor), new FitCenter())
                .placeholder(holderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();

        if (!isHttpUrl(url)) {
            return Glide.with(context).load(url).apply(requestOptions).into(targetView);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(requestOptions).into(targetView);
    }

    /**
     * The same as loadImage, plus a placeholder resource shown while the request runs.
     */
    public static Target<Drawable> loadCenterCropped(Context context, String url, int holderId, final ImageView targetView) {
        RequestOptions requestOptions = new RequestOptions()
                .centerCrop()
                .placeholder(holderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL);

        if (!isHttpUrl(url)) {
            return Glide.with(context).load(url).apply(requestOptions).into(targetView);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(requestOptions).into(targetView);
    }

    /**
     * 自定义Transformation
     *
     * @param context        {@link Context}
     * @param url            图片地址
     * @param holderId       占位图ID
     * @param targetView     targetView
     * @param transformation 自定义转换
     */
    public static Target<Drawable> loadTransformed(Context context, String url, int holderId, final ImageView targetView, BitmapTransformation transformation) {
        // The caller supplies any BitmapTransformation. Because the transformed result is cached
        // with ALL, that transformation must give a distinct disk cache key for different
        // settings, or cached results from one configuration could be returned for another.
        RequestOptions requestOptions = new RequestOptions()
                .transform(transformation)
                .placeholder(holderId)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .dontAnimate();

        if (!isHttpUrl(url)) {
            return Glide.with(context).load(url).apply(requestOptions).into(targetView);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(requestOptions).into(targetView);
    }

    /**
     * 为透明背景图填充背景
     *
     * @param context  Context
     * @param url      String
     * @param imgGroup 承载图片的ImageView
     */
    public static Target<Drawable> loadWithBackground(Context context, String url, final ImageView imgGroup) {
        // GlideBackgroundTransform is built with 0 here, while loadWithBackgroundAndListener
        // passes Color.WHITE to the same constructor.
        RequestOptions options = new RequestOptions().transform(new GlideBackgroundTransform(0)).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!isHttpUrl(url)) {
            return Glide.with(context).load(url).apply(options).into(imgGroup);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(options).into(imgGroup);
    }

    /**
     * 非http地址时通知监听加载失败
     */
    public static Target<Drawable> loadWithListener(Context context, String url, final ImageView targetView, RequestListener<Drawable> listener) {
        // For a non-http URL the listener is told of the failure before any load starts, and it is
        // not attached to the request that follows. A local path may still load into the view, but
        // this listener never sees its outcome.
        if (!isHttpUrl(url)) {
            listener.onLoadFailed(new GlideException(emptyUrlMessage), null, null, false);
            // The non-http request carries no RequestOptions, so it uses Glide's defaults for
            // caching and transforms.
            return Glide.with(context).load(url).into(targetView);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).listener(listener).into(targetView);
    }

    /**
     * 为透明背景图填充白色背景
     *
     * @param context  Context
     * @param url      String
     * @param imgGroup 承载图片的ImageView
     */
    public static Target<Drawable> loadWithBackgroundAndListener(Context context, String url, final ImageView imgGroup, RequestListener<Drawable> listener) {
        // The same pattern as loadWithListener, with a white background transform applied on both
        // branches. Only the http branch attaches the listener.
        RequestOptions options = new RequestOptions().transform(new GlideBackgroundTransform(Color.WHITE)).diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!isHttpUrl(url)) {
            listener.onLoadFailed(new GlideException(emptyUrlMessage), null, null, false);
            return Glide.with(context).load(url).apply(options).into(imgGroup);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(options).listener(listener).into(imgGroup);
    }

    /**
     * 加载高斯模糊处理后的图片
     *
     * @param context    Context
     * @param url        URL
     * @param holderId   int
     * @param targetView ImageView
     */
    public static Target<Drawable> loadBlurred(Context context, String url, int holderId, final ImageView targetView, @ColorInt int tintColor, int radius) {
        // The blur and tint transform is applied only on the http branch. The other branch
        // center-crops without GlideBlurTransform, so tintColor and radius are unused for non-http
        // models.
        RequestOptions requestOptions;
        if (!isHttpUrl(url)) {
            requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(holderId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            return Glide.with(context).load(url).apply(requestOptions).into(targetView);
        } else {
            // The blur runs first, with the given tint and radius, and FitCenter then scales the
            // blurred bitmap to the target.
            requestOptions = new RequestOptions()
                    .transform(new GlideBlurTransform(context, tintColor, radius), new FitCenter())
                    .placeholder(holderId)
                    .diskCacheStrategy(DiskCacheStrategy.ALL);
            return Glide.with(context).load(new GlideUrlNoToken(url)).apply(requestOptions).into(targetView);
        }
    }

    /**
     * 从Url下载Image到本地
     *
     * @param context                 Context
     * @param model                   url路径 或 java.net.URL
     * @param newWidth                转换宽度
     * @param newHeight               转换高度
     * @throws ExecutionException   异常
     * @throws InterruptedException 异常
     */
    public static File downloadAsFile(Context context, Object model, int newWidth, int newHeight) throws ExecutionException, InterruptedException {
        // An identity transformation. transform returns the decoded bitmap unchanged, and
        // updateDiskCacheKey feeds the anonymous class's simple name into the key digest.
        BitmapTransformation keepOriginTransformation = new BitmapTransformation() {
            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                messageDigest.update(this.getClass().getSimpleName().getBytes());
            }

            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }
        };
        // This blocks the calling thread until Glide finishes. Glide's future rejects get() on the
        // main thread, and a failed load surfaces as ExecutionException. Unlike the view loaders,
        // the model is passed through without the GlideUrlNoToken wrapping, and DATA caches only
        // the original source bytes.
        return Glide.with(context)
                .asFile()
                .load(model)
                .apply(new RequestOptions().transform(keepOriginTransformation).diskCacheStrategy(DiskCacheStrategy.DATA))
                .submit(newWidth, newHeight)
                .get();
    }

    /**
     * 按指定缓存策略加载已打标记的图片
     */
    public static Disposable loadMarkedBitmapWithStrategy(final Context context,
                                                          final ImageView targetView,
                                                          List<String> questionUrls,
                                                          List<MarkInfoNew> markInfoList,
                                                          RequestListener<Bitmap> listener,
                                                          boolean isMarkTableNew,
                                                          DiskCacheStrategy strategy) {
        // A thin public entry point. The only difference from loadMarkedBitmap is that the caller
        // picks the cache strategy passed on to MarkPaperUtils, where loadMarkedBitmap passes
        // null.
        return loadMarkedBitmapInternal(context, targetView, questionUrls, markInfoList, listener, isMarkTableNew, strategy);
    }

    /**
     * 染色
     */
    public static Bitmap tintBitmap(Bitmap inBitmap, int tintColor) {
        // The bitmap is modified in place and the same instance is returned. Canvas requires a
        // mutable bitmap, so an immutable input throws an IllegalStateException here.
        Canvas canvas = new Canvas(inBitmap);
        Paint paint = new Paint();
        // The bitmap is first drawn over itself through a clamped shader covering its full bounds,
        // and the tint is then composited on top.
        paint.setShader(new BitmapShader(inBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        canvas.drawRect(new RectF(0, 0, inBitmap.getWidth(), inBitmap.getHeight()), paint);
        // drawColor(int) uses SRC_OVER. An opaque tint hides the image entirely, while a partly
        // transparent tint blends with it, so 50% alpha black roughly halves each pixel's
        // brightness.
        canvas.drawColor(tintColor);
        return inBitmap;
    }

    /**
     * 异步加载Gif图片
     *
     * @param context    Context
     * @param id         资源ID
     * @param targetView ImageView
     */
    public static Target<GifDrawable> loadGif(Context context, int id, ImageView targetView) {

        // Loads a resource id as an animated GIF with no disk caching. Glide starts playback once
        // the GifDrawable is set on the view.
        return Glide.with(context).asGif().load(id)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
                .into(targetView);

    }


    /**
     * Decides the branch for every view loader. A null or empty string gives false.
     */
    private static boolean isHttpUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        return url.startsWith("http://") || url.startsWith("https://");
    }


    /**
     * 下载原始图片并按照指定格式压缩
     *
     * @param context                 Context
     * @param path                    路径
     * @param format                  图片文件格式
     * @param newWidth                转换宽度
     * @param newHeight               转换高度
     * @throws ExecutionException   异常
     * @throws InterruptedException 异常
     */
    public static File compressToFile(Context context, Object path, Bitmap.CompressFormat format, int newWidth, int newHeight) throws ExecutionException, InterruptedException {
        // The same identity transformation as in downloadAsFile. The output bytes come from the
        // decoded bitmap at the submitted size rather than from a separate resize step.
        BitmapTransformation keepOriginTransformation = new BitmapTransformation() {
            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                messageDigest.update(this.getClass().getSimpleName().getBytes());
            }

            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }
        };
        // A null format falls back to PNG, so encodeFormat always receives a concrete value.
        format = format == null ? Bitmap.CompressFormat.PNG : format;
        // A blocking call, subject to the same rules as downloadAsFile: call it off the main
        // thread, and expect failures as ExecutionException.
        return Glide.with(context)
                .asFile()
                .load(path)
                .apply(new RequestOptions().transform(keepOriginTransformation).encodeFormat(format)
                        .diskCacheStrategy(DiskCacheStrategy.DATA))
                .submit(newWidth, newHeight)
                .get();
    }

    /**
     * 下载图片
     *
     * @param context Context
     * @param url     url
     * @return file, could be null
     * @throws ExecutionException
     * @throws InterruptedException
     */
    public static File downloadFile(Context context, String url) throws ExecutionException, InterruptedException {
        // A null or empty URL returns null at once, without starting a request, so callers must
        // handle a null File.
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        // Every non-empty string is wrapped in GlideUrlNoToken here, whether or not it passes
        // isHttpUrl. SIZE_ORIGINAL in both dimensions requests the source at full size.
        return Glide.with(context).asFile().load(new GlideUrlNoToken(url))
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get();
    }

    /**
     * 加载并制定处理策略
     *
     * @param context   Context
     * @param path      需要请求数据的地址
     * @param newWidth  Bitmap 宽
     * @param newHeight Bitmap 高
     * @param strategy  DiskCacheStrategy 缓存策略
     * @return Bitmap
     */
    public static Bitmap loadBitmapWithStrategy(Context context, Object path, int newWidth, int newHeight, DiskCacheStrategy strategy) throws ExecutionException, InterruptedException {
        // An identity transformation, as in the other synchronous loaders.
        BitmapTransformation keepOriginTransformation = new BitmapTransformation() {
            @Override
            public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
                messageDigest.update(this.getClass().getSimpleName().getBytes());
            }

            @Override
            protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
                return toTransform;
            }
        };

        // The caller's strategy goes straight to diskCacheStrategy, so passing NONE forces a fresh
        // fetch and decode. get() blocks until the Bitmap is ready.
        return Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions().transform(keepOriginTransformation).diskCacheStrategy(strategy))
                .submit(newWidth, newHeight)
                .get();
    }

    /**
     * Shared by loadZoomed and loadRotated. The caller's options are applied unchanged, and only
     * the model is chosen by isHttpUrl.
     */
    public static Target<Drawable> loadWithOptions(Context context, final String url, final ImageView targetView,
                                                   RequestOptions requestOptions) {
        if (!isHttpUrl(url)) {
            return Glide.with(context).load(url).apply(requestOptions).into(targetView);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(requestOptions).into(targetView);
    }

    /**
     * dontTransform skips every transformation, including any that Glide would pick from an
     * ImageView. The Bitmap is decoded against the submitted size, and only the source is cached
     * on disk.
     */
    public static Bitmap loadBitmapSync(Context context, Object path, int newWidth, int newHeight) throws ExecutionException, InterruptedException {
        return Glide.with(context)
                .asBitmap()
                .load(path)
                .apply(new RequestOptions().dontTransform().diskCacheStrategy(DiskCacheStrategy.DATA))
                .submit(newWidth, newHeight)
                .get();
    }

    public static Disposable loadMarkPaper(final Context context,
                                           final List<MarkInfo> markInfoList,
                                           String url,
                                           final ImageView targetView,
                                           final RequestListener<Bitmap> listener,
                                           final boolean isMarkTableNew) {
        // A null URL becomes an empty string because RxJava rejects null items. The same rule
        // drives the map below, which returns an empty string instead of null when no bitmap was
        // produced, so handleNext tells success from failure with an instanceof check.
        return Flowable.just(null == url ? "" : url)
                .map(new Function<String, Object>() {
                    @Override
                    public Object apply(String url) throws Exception {
                        Object bitmap = null;
                        try {
                            // MarkPaperUtils.loadMarkedImage does the loading and marking and may
                            // block. It runs inside map, so the scheduler transformer composed
                            // below decides its thread.
                            bitmap = MarkPaperUtils.loadMarkedImage(markInfoList, url, context);
                        } catch (ExecutionException e) {
                            LogUtils.verbose(logTag, e);
                        } catch (InterruptedException e) {
                            // The interrupt flag is restored before logging, so code further up
                            // the thread can still see the interruption after the failure turns
                            // into the empty-string result.
                            Thread.currentThread().interrupt();
                            LogUtils.verbose(logTag, e);
                        }
                        return null == bitmap ? "" : bitmap;
                    }
                })
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribeWith(new YxSubscriber<Object>() {
                    @Override
                    public void handleNext(Object data) {
                        if (data instanceof Bitmap) {
                            Bitmap bitmap = (Bitmap) data;
                            targetView.setImageBitmap(bitmap);
                            if (isMarkTableNew) {
                                // The c13_a93 color filter is applied only when isMarkTableNew is
                                // true. The listener is called after the bitmap is already in the
                                // view.
                                targetView.setColorFilter(ContextCompat.getColor(context, R.color.c13_a93), PorterDuff.Mode.SRC_OVER);
                            }
                            if (null != listener) {
                                listener.onResourceReady(bitmap, null, null, null, false);
                            }
                        } else {
                            if (null != listener) {
                                // Any result other than a Bitmap, including the empty-string
                                // sentinel, is reported as a failure. The view is left unchanged
                                // in that case.
                                listener.onLoadFailed(new GlideException("加载失败～"), null, null, false);
                            }
                        }
                    }
                });
    }

    /**
     * 加载已打标记的图片
     */
    public static Disposable loadMarkedBitmap(final Context context, final ImageView targetView, List<String> questionUrls, List<MarkInfoNew> markInfoList, RequestListener<Bitmap> listener, boolean isMarkTableNew) {
        // Passes a null strategy, leaving MarkPaperUtils to handle the absence of an explicit
        // cache strategy.
        return loadMarkedBitmapInternal(context, targetView, questionUrls, markInfoList, listener, isMarkTableNew, null);
    }

    private static Disposable loadMarkedBitmapInternal(final Context context, final ImageView targetView,
                                                       final List<String> questionUrls, final List<MarkInfoNew> markInfoList,
                                                       final RequestListener<Bitmap> listener, final boolean isMarkTableNew,
                                                       final DiskCacheStrategy strategy) {
        // Flowable.create emits at most one item. A merged bitmap is sent with onNext and then
        // onComplete, and a null result, from either failure or an empty merge, becomes onError.
        // Both outcomes end the stream, so BUFFER never holds more than one bitmap.
        return Flowable.create(new FlowableOnSubscribe<Bitmap>() {
            @Override
            public void subscribe(FlowableEmitter<Bitmap> emitter) throws Exception {
                Bitmap bitmap = null;
                try {
                    // mergeMarkedPapers receives isMarkTableNew and the strategy and may block on
                    // Glide loads. The composed scheduler transformer decides which thread this
                    // runs on.
                    bitmap = MarkPaperUtils.mergeMarkedPapers(context, questionUrls, markInfoList, isMarkTableNew, strategy);
                } catch (ExecutionException e) {
                    LogUtils.verbose(logTag, e);
                } catch (InterruptedException e) {
                    // The interrupt flag is restored so the interruption is not lost once the null
                    // bitmap is turned into an error.
                    Thread.currentThread().interrupt();
                    LogUtils.verbose(logTag, e);
                }

                if (null != bitmap) {
                    emitter.onNext(bitmap);
                    emitter.onComplete();
                } else {
                    emitter.onError(new GlideException("加载失败"));
                }
            }
        }, BackpressureStrategy.BUFFER)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribe(new Consumer<Bitmap>() {
                    @Override
                    public void accept(Bitmap bitmap) throws Exception {
                        if (bitmap != null) {
                            if (null != listener) {
                                // On success the listener is called before the image is set. The
                                // color filter is applied whatever isMarkTableNew is, unlike in
                                // loadMarkPaper.
                                listener.onResourceReady(bitmap, null, null, null, false);
                            }
                            targetView.setColorFilter(ContextCompat.getColor(context, R.color.c13_a93), PorterDuff.Mode.SRC_OVER);
                            targetView.setImageBitmap(bitmap);
                        } else {
                            if (null != listener) {
                                listener.onLoadFailed(new GlideException("加载失败"), null, null, false);
                            }
                            targetView.setImageResource(R.drawable.placeholder_score);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (null != listener) {
                            // The error consumer handles both the emitter's GlideException and any
                            // exception thrown from subscribe or the scheduler chain. It always
                            // reports a fresh GlideException and shows the placeholder_score
                            // drawable, so the caller never sees the original cause.
                            listener.onLoadFailed(new GlideException("加载失败"), null, null, false);
                        }
                        targetView.setImageResource(R.drawable.placeholder_score);
                    }
                });
    }

    /**
     * 正常使用Glide 添加渐显动画
     *
     * @param context    Context
     * @param url        String
     * @param targetView ImageView
     */
    public static Target<Drawable> loadWithCrossFade(Context context, String url, final ImageView targetView) {
        // Only the http branch adds the cross-fade transition. A non-http string loads with
        // Glide's default transition.
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!isHttpUrl(url)) {
            return Glide.with(context).load(url).apply(options).into(targetView);
        }
        return Glide.with(context).load(new GlideUrlNoToken(url)).apply(options).transition(DrawableTransitionOptions.withCrossFade())
                .into(targetView);
    }

    /**
     * 预加载图片到缓存
     */
    public static Target<Drawable> preloadImage(Context context, String url) {
        // The model is picked the same way as in the view loaders, but inline, because no view or
        // listener is involved.
        Object model = isHttpUrl(url) ? new GlideUrlNoToken(url) : url;
        // preload() fetches and decodes into Glide's caches without a view. The returned target
        // can be passed to Glide's clear to release the held resource.
        return Glide.with(context)
                .load(model)
                .apply(new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL))
                .preload();
    }

    /**
     * @param context         Context
     * @param url             imageUrl
     * @param requestListener 异常回调Listener
     */
    public static Target<Drawable> loadWithFallbackListener(Context context, String url, RequestListener<Drawable> requestListener) {
        // A null Context returns null without notifying the listener, so callers must check the
        // returned target as well as the callback.
        if (context == null) {
            return null;
        }

        RequestOptions toastErrorOption = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        if (!isHttpUrl(url)) {
            // Among non-http inputs, only a null or empty URL triggers the failure callback. A
            // non-empty local path is preloaded with no listener attached, so no callback follows
            // for it.
            if (TextUtils.isEmpty(url)) {
                requestListener.onLoadFailed(new GlideException(emptyUrlMessage), null, null, false);
            }
            return Glide.with(context)
                    .load(url)
                    .apply(toastErrorOption)
                    .preload();
        }

        // Only http or https URLs get the listener attached, so only they report the real success
        // or failure of the preload.
        return Glide.with(context)
                .load(new GlideUrlNoToken(url))
                .apply(toastErrorOption)
                .listener(requestListener)
                .preload();
    }

    /**
     * 按照宽度进行比例缩放 返回缩放后的Bitmap
     *
     * @param context Context
     * @param model   Url地址
     * @param width   视图宽度
     * @return 缩放后的Bitmap
     */
    public static Bitmap loadZoomedBitmap(Context context, Object model, int width) {
        // The zoom is given the view width and a height of 0, and override keeps the source height
        // as SIZE_ORIGINAL. GlideBackgroundTransform(0) runs on the zoomed bitmap afterwards.
        GlideZoomTransform zoomTransform = new GlideZoomTransform(width, 0);
        RequestOptions requestOptions = new RequestOptions()
                .override(width, Target.SIZE_ORIGINAL)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .transform(zoomTransform, new GlideBackgroundTransform(0));
        try {
            // submit() with no arguments requests the original size, and the override in the
            // options then constrains the width. get() blocks the caller.
            return Glide.with(context)
                    .asBitmap()
                    .load(model)
                    .apply(requestOptions)
                    .submit()
                    .get();
        } catch (Exception e) {
            // Any failure, including a load error, an interruption or a call on the main thread,
            // is swallowed and returned as null, so callers must treat null as "no bitmap".
            return null;
        }
    }
}

/*
 * Downloads images from URLs returned by OperationTask, decodes each at reduced size and joins
 * them into one Bitmap for an ExtendImageView. The two loaders differ in their request, their
 * response check, the sampling cap passed as TYPE_MULTI or TYPE_SINGLE, and the view method that
 * receives the image. Downloading and decoding run inside flatMap, before the scheduler
 * transformer. Each request shows a progress indicator first and hides it in doFinally.
 */
package com.allalix.yj.mvp.presenter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.common.utils.GlideUtil;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask;
import com.allalix.utils.LogUtils;
import com.allalix.yj.mvp.contract.ExtendImageContract;
import com.allalix.yj.utils.YJImageHelper;

import io.reactivex.Flowable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Action;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

public class ExtendImagePresenter implements ExtendImageContract.ExtendImageBasePresenter {
    /**
     * Target length in pixels for the longer image side in computeSampleSize, before its cap is
     * applied.
     */
    private static final int DEFAULT_MAX_WIDTH = 1024;
    private static final int DEFAULT_MAX_HEIGHT = 1024;
    private static final int DEFAULT_MIN_WIDTH = 1024;
    private static final int DEFAULT_MIN_HEIGHT = 1024;
    /**
     * Type codes passed to decodeAndMerge that set the upper limit on the sample size.
     */
    public static final int TYPE_SINGLE = 10000;
    public static final int TYPE_MULTI = 10001;

    private ExtendImageContract.ExtendImageView view;
    private OperationTask operationTask;

    public ExtendImagePresenter(ExtendImageContract.ExtendImageView view) {
        this.view = view;
        operationTask = new OperationTask();
    }

    /**
     * Requests scaled image URLs for the question names and positions. A null or failed response
     * yields an empty Flowable, so showExtendImage is not called and only the progress indicator
     * is dismissed.
     */
    @Override
    public void loadPaperImage(String questionNamesString, List<YueJuanTask.Position> postions) {
        if (view != null) {
            view.showProgress();
            view.addDisposable(operationTask.scaleImages(questionNamesString,postions).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    view.dismissProgress();
                }
            }).flatMap(new Function<YxHttpResult<List<String>>, Flowable<Bitmap>>() {
                @Override
                public Flowable<Bitmap> apply(@NonNull YxHttpResult<List<String>> listYxHttpResult) throws Exception {
                    if (listYxHttpResult != null && listYxHttpResult.isSuccess()) {
                        return Flowable.just(decodeAndMerge(listYxHttpResult.getData(), TYPE_MULTI));
                    }
                    return Flowable.empty();
                }
            }).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<Bitmap>() {
                @Override
                public void handleNext(Bitmap bitmap) {
                    view.showExtendImage(bitmap);
                }
            }));
        }
    }

    /**
     * Needs a successful response with a non-empty URL list, and otherwise emits nothing. The
     * joined bitmap goes to showExtendThumbnail.
     */
    @Override
    public void loadSubjectImage(long taskId, String switchKeySuffix) {
        if (view != null) {
            view.showProgress();
            view.addDisposable(operationTask.getPageImages(taskId,switchKeySuffix).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    view.dismissProgress();
                }
            }).flatMap(new Function<YxHttpResult<List<String>>, Flowable<Bitmap>>() {
                @Override
                public Flowable<Bitmap> apply(YxHttpResult<List<String>> strings) throws Exception {
                    if (strings != null && strings.isSuccess() && strings.getData() != null && strings.getData().size() != 0) {
                        return Flowable.just(decodeAndMerge(strings.getData(), TYPE_SINGLE));
                    }
                    return Flowable.empty();
                }
            }).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<Bitmap>() {
                @Override
                public void handleNext(Bitmap bitmap) {
                    view.showExtendThumbnail(bitmap);
                }
            }));
        }
    }

    //处理图片数据，各种缩放
    private Bitmap decodeAndMerge(List<String> urlList, int type) {
        // Returns null for a null or empty list, or when no URL downloads. Otherwise it joins the
        // decoded bitmaps in URL order with YJImageHelper.joinBitmapListScaled.
        if (urlList != null && urlList.size() > 0) {
            File tempFile;
            int width = 0;
            int height = 0;
            // Both known types use the 1024 target, while any other type leaves width and height
            // at 0.
            if (type == TYPE_SINGLE || type == TYPE_MULTI) {
                width = DEFAULT_MAX_WIDTH;
                height = DEFAULT_MAX_HEIGHT;
            }
            List<Bitmap> bitmaps = new ArrayList<>();
            for (int i = 0; i < urlList.size(); i++) {
                tempFile = null;
                String url = urlList.get(i);
                try {
                    // A failed download is logged and skipped, so the joined image just lacks that
                    // piece.
                    tempFile = GlideUtil.downloadFile(view.getContext(), url);
                } catch (ExecutionException e) {
                    LogUtils.verbose(ExtendImagePresenter.class.getSimpleName(), e);
                } catch (InterruptedException e) {
                    // Restores the interrupt flag cleared by catching InterruptedException, so
                    // callers can still see it.
                    Thread.currentThread().interrupt();
                    LogUtils.verbose(ExtendImagePresenter.class.getSimpleName(), e);
                }
                if (tempFile != null) {
                    Bitmap bitmap = decodeScaled(tempFile, width, height, type);
                    bitmaps.add(bitmap);
                }
            }
            if (bitmaps.size() > 0) {
                return YJImageHelper.joinBitmapListScaled(bitmaps, null);
            }
        }
        return null;
    }


    /**
     * Decodes in two passes over the same options. The first pass, with inJustDecodeBounds set,
     * only reads the image size. The second decodes pixels with the sample size computed from that
     * size.
     */
    private Bitmap decodeScaled(File imageFile, int reqMaxWidth, int reqMaxHeight, int type) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
        options.inSampleSize = computeSampleSize(options, reqMaxWidth, reqMaxHeight, type);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(imageFile.getAbsolutePath(), options);
    }


    /**
     * Divides the longer source side by its target, rounding down, and keeps 1 when that side
     * already fits. For example, a 2480x3508 image gives 3508 / 1024 = 3, which is kept for
     * TYPE_SINGLE but capped to 2 for TYPE_MULTI.
     */
    private int computeSampleSize(BitmapFactory.Options options,
                                  int reqMaxWidth, int reqMaxHeight, int type) {
        final int srcHeight = options.outHeight;
        final int srcWidth = options.outWidth;
        int inSampleSize = 1;
        if (srcHeight >= srcWidth) {
            if (srcHeight > reqMaxHeight) {
                inSampleSize = srcHeight / reqMaxHeight;
            }
        } else {
            if (srcWidth > reqMaxWidth) {
                inSampleSize = srcWidth / reqMaxWidth;
            }
        }
        // The caps limit how far an image shrinks, so a very large source can still decode above
        // the target size.
        if (type == TYPE_SINGLE) {
            if (inSampleSize > 3) inSampleSize = 3;
        } else if (type == TYPE_MULTI) {
            if (inSampleSize > 2) inSampleSize = 2;
        }
        return inSampleSize;
    }
}

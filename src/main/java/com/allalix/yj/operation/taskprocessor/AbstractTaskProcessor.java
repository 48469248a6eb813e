/*
 * Loads a task's block images, joins them into one scaled bitmap and passes it to a listener
 * together with the marking state that a TaskHelper derives from it. process splits the task's
 * comma-separated image list, downloads each image with up to three tries and decodes the files.
 * composeBitmaps then fills the shared paperImageConfigs list before taskHelper.init reads that
 * list. Subclasses choose only the task type code and the helper.
 */
package com.allalix.yj.operation.taskprocessor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.engine.GlideException;
import com.tencent.bugly.crashreport.CrashReport;
import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.utils.GlideUtil;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.impl.ImageErrorTask;
import com.allalix.utils.ListUtils;
import com.allalix.yj.homepage.YueJuanActivity;
import com.allalix.yj.operation.PaperImageConfig;
import com.allalix.yj.utils.YJImageHelper;

import io.reactivex.Flowable;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class AbstractTaskProcessor implements TaskProcessor {
    private OnTaskProcessorListener listener;
    private int taskType;
    private TaskHelper taskHelper;
    private Bitmap bitmap;
    /**
     * This list is created once and then reused: composeBitmaps clears it rather than replacing
     * it. The same instance therefore goes to both the helper and the listener, and a list a
     * listener kept from an earlier result is emptied by the next process call.
     */
    private List<PaperImageConfig> paperImageConfigs;
    private YueJuanActivity activity;
    private String reviewType;

    public AbstractTaskProcessor(int taskType, Context context, TaskHelper helper, String reviewType) {
        this.taskHelper = helper;
        this.reviewType = reviewType;
        this.taskType = taskType;
        // The context must be a YueJuanActivity; any other Context throws ClassCastException here.
        // The activity holds the Rx subscriptions and is also passed to the download and to the
        // helper.
        activity = (YueJuanActivity) context;
    }

    @Override
    public void process(YueJuanTask task, List<BlockInfoPoint> blockPoints) {
        final String picInfos = task.getBlockImg();
        // A task with no image list gets no callback at all, not even an empty result.
        if (TextUtils.isEmpty(picInfos)) {
            return;
        }
        // The subscription is handed to the activity so it can be disposed with it. An error while
        // loading or delivering is only posted to CrashReport, and the listener is not called.
        activity.addDisposable(loadBitmaps(task, picInfos)
                .compose(YxSchedulers.applyIoAndroidSchedulers())
                .subscribe(bitmaps -> {
                    // The order matters here. composeBitmaps must fill paperImageConfigs first,
                    // because the helper's init and getters place marks onto those page configs
                    // and return nothing useful while the list is empty.
                    composeBitmaps(bitmaps);
                    taskHelper.init(task, reviewType, activity, paperImageConfigs);
                    boolean isRevised = taskHelper.isRevised();
                    boolean isExcellent = taskHelper.isExcellent();
                    if (listener != null) {
                        listener.onResult(taskType,
                                paperImageConfigs,
                                isRevised, isExcellent,
                                bitmap,
                                taskHelper.getMarkOperations(),
                                taskHelper.getCorrectionOperations(),
                                taskHelper.getScoreOperations(),
                                taskHelper.getOperationTypes(),
                                taskHelper.getBlockPoints());
                    }
                }, throwable -> CrashReport.postCatchedException(throwable)));
    }

    /**
     * Builds a crash report for a failed download. When the cause is a GlideException, the first
     * HttpException among its root causes replaces the reported throwable, so its status code
     * leads the message. For example, a 404 gives statusCode=404 followed by the HTTP message. Any
     * exception thrown while reporting is swallowed.
     */
    public void reportImageError(Exception e, String picInfos) {
        try {
            Throwable background = e;
            if (e.getCause() instanceof GlideException) {
                GlideException glideException = (GlideException) e.getCause();
                List<Throwable> errors = glideException.getRootCauses();
                for (int i = 0; !ListUtils.isEmpty(errors) && i < errors.size(); i++) {
                    Throwable error = errors.get(i);
                    if (error instanceof HttpException) {
                        HttpException httpException = (HttpException) error;
                        background = new Throwable("statusCode=" + httpException.getStatusCode() + error.getMessage(), error);
                        break;
                    }
                }
            }
            CrashReport.postCatchedException(new Throwable("url =" + picInfos + background.getMessage(), background));
        } catch (Exception e1) {
        }
    }

    /**
     * Downloads and decodes each comma-separated URL in order, and the result is all-or-nothing.
     * If any URL still fails after its retries, the list gathered so far is cleared and the loop
     * stops, so a three-URL string whose second URL fails yields an empty list. The URL-to-path
     * map is still set on the task and keeps the URLs loaded before the failure.
     */
    private Flowable<List<Bitmap>> loadBitmaps(YueJuanTask task, String picInfos) {
        return Flowable.just(picInfos)
                .map(picInfoStr -> {
                    List<Bitmap> bitmaps = new ArrayList<>();
                    if (TextUtils.isEmpty(picInfoStr)) {
                        return bitmaps;
                    }
                    String[] picInfoArr = picInfoStr.split(",");
                    if (picInfoArr.length > 0) {
                        HashMap<String, String> cacheMap = new HashMap<>();
                        for (int i = 0; i < picInfoArr.length; i++) {
                            String url = picInfoArr[i];
                            File downloadFile = loadImageFile(url);
                            if (downloadFile != null) {
                                WeakReference<Bitmap> bitmapSpecletedRef = new WeakReference<Bitmap>(BitmapFactory.decodeFile(downloadFile.getAbsolutePath()));
                                Bitmap bitmap = bitmapSpecletedRef.get();
                                cacheMap.put(url, downloadFile.getAbsolutePath());
                                bitmaps.add(bitmap);
                            } else {
                                bitmaps.clear();
                                break;
                            }
                        }
                        task.setImgCacheMap(cacheMap);
                    }
                    return bitmaps;
                });
    }

    /**
     * Tries the download up to three times and returns the first non-null file, or null after
     * three misses. A thrown exception is reported, triggers an image-error request through the
     * activity and waits 200 ms before the next try. A plain null result retries at once, and no
     * wait follows the third try.
     */
    private File loadImageFile(String url) {
        File downloadFile = null;
        for (int i = 0; i < 3; i++) {
            boolean reloadFlag;
            try {
                downloadFile = GlideUtil.downloadFile(activity, url);
                if (downloadFile != null) {
                    return downloadFile;
                }
                reloadFlag = false;
            } catch (Exception e) {
                reportImageError(e, url);
                if (activity != null) {
                    activity.addDisposable(new ImageErrorTask().getImageError().subscribe());
                }
                reloadFlag = true;
            }
            if (i < 2 && reloadFlag) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                }
            }
        }
        return downloadFile;
    }

    /**
     * Resets bitmap and empties paperImageConfigs. For a non-empty list it then joins the bitmaps
     * into one scaled bitmap while YJImageHelper adds the page configs, and clears the source list
     * after the join.
     */
    private void composeBitmaps(List<Bitmap> bitmaps) {
        bitmap = null;
        if (paperImageConfigs == null) {
            paperImageConfigs = new ArrayList<>();
        } else {
            paperImageConfigs.clear();
        }
        if (bitmaps == null || bitmaps.size() <= 0) {
            return;
        }
        this.bitmap = YJImageHelper.joinBitmapListScaled(bitmaps, paperImageConfigs);
        bitmaps.clear();
    }

    @Override
    public void setListener(OnTaskProcessorListener listener) {
        this.listener = listener;
    }
}

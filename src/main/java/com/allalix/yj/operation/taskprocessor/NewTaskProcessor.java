/*
 * Loads a new task's block images the same way as the base processor, but works out per-question
 * scores for a final review instead of restoring marks. deliverResult groups the normal reviewers'
 * scores by key and flags keys whose first two scores differ by at least the task's deviation. It
 * averages and rounds the other keys with the task's final rule. Each outcome goes both into the
 * returned point list and into the task's deviation map, and the listener always receives type
 * 1002 with no mark operations.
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
import com.allalix.hfs.repositories.yuejuan.entities.Score;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.impl.ImageErrorTask;
import com.allalix.utils.ListUtils;
import com.allalix.yj.homepage.YueJuanActivity;
import com.allalix.yj.operation.PaperImageConfig;
import com.allalix.yj.utils.YJImageHelper;

import io.reactivex.Flowable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class NewTaskProcessor implements TaskProcessor {
    private OnTaskProcessorListener listener;
    /**
     * Set only when the context is a YueJuanActivity. Otherwise it stays null, and loadImageFile
     * skips the image-error request.
     */
    private YueJuanActivity activity;
    private String reviewType;

    public NewTaskProcessor(Context context, String reviewType) {
        if (context instanceof YueJuanActivity) {
            this.activity = (YueJuanActivity) context;
        }
        this.reviewType = reviewType;
    }

    /**
     * Uses the same all-or-nothing loading as AbstractTaskProcessor. One URL that fails after its
     * retries empties the list, while the cache map keeps the URLs loaded before it.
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
                                Bitmap bitmap = BitmapFactory.decodeFile(downloadFile.getAbsolutePath());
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

    @Override
    public void process(YueJuanTask task, List<BlockInfoPoint> blockPoints) {
        String picInfos = task.getBlockImg();
        if (TextUtils.isEmpty(picInfos)) {
            return;
        }
        // Errors are only posted to CrashReport, and in that case the listener receives no result.
        activity.addDisposable(
                loadBitmaps(task, picInfos)
                        .compose(YxSchedulers.applyIoAndroidSchedulers())
                        .subscribe(bitmaps -> {
                            deliverResult(bitmaps, task, blockPoints);
                        }, throwable -> CrashReport.postCatchedException(throwable))
        );
    }

    /**
     * Reports the first HTTP status code found among the GlideException root causes, when there is
     * one. Failures that happen while reporting are ignored.
     */
    private void reportImageError(Exception e, String picInfos) {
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
     * Makes up to three downloads and returns null when all three fail. Only thrown exceptions are
     * reported and followed by a 200 ms wait, and there is no wait after the third try.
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

    private void deliverResult(List<Bitmap> bitmaps, YueJuanTask yueJuanTask, List<BlockInfoPoint> blockInfoPoints) {
        int taskType = 1002;
        List<BlockInfoPoint> deviatePoints = new ArrayList<>();
        // Maps each incoming block key to its score. The first point for a key wins, and points
        // with a null key are ignored. A key missing from this map later means no cap in
        // applyFinalRule.
        LinkedHashMap<String, Float> scoreHashMap = new LinkedHashMap<>();
        if (!ListUtils.isEmpty(blockInfoPoints)) {
            for (BlockInfoPoint point : blockInfoPoints) {
                if (point.getKey() != null) {
                    if (!scoreHashMap.containsKey(point.getKey())) {
                        scoreHashMap.put(point.getKey(), point.getScore());
                    }
                }
            }
        }

        // Deviation handling runs only when the task asks for it and the review is final;
        // otherwise deviatePoints stays empty.
        if (yueJuanTask != null && yueJuanTask.isDealPoint()) {
            if ("final".equals(reviewType)) {
                if (!ListUtils.isEmpty(yueJuanTask.getReviewRecords())) {
                    LinkedHashMap<String, List<Score>> recordsScoreMap = new LinkedHashMap<>();
                    int recordsSize = 0;
                    for (YueJuanTask.ReviewRecord reviewRecord : yueJuanTask.getReviewRecords()) {
                        // Only records in the normal role contribute scores. recordsSize counts
                        // these records even when they carry no scores.
                        if (reviewRecord.getAs().equals("normal")) {
                            recordsSize++;
                            if (!ListUtils.isEmpty(reviewRecord.getScores())) {
                                for (Score score : reviewRecord.getScores()) {
                                    if (!recordsScoreMap.containsKey(score.getKey())) {
                                        List<Score> scores = new ArrayList<>();
                                        scores.add(score);
                                        recordsScoreMap.put(score.getKey(), scores);
                                    } else {
                                        recordsScoreMap.get(score.getKey()).add(score);
                                    }
                                }
                            }
                        }
                    }

                    // At least two normal records are needed. Only the first two scores of each
                    // key are compared, in record order, and a key with a single score gets no
                    // entry.
                    if (yueJuanTask.isDealPoint() && recordsSize > 1) {
                        for (String deKey : recordsScoreMap.keySet()) {
                            List<Score> scoreList = recordsScoreMap.get(deKey);
                            if (scoreList.size() > 1) {
                                float deviation = Math.abs(scoreList.get(0).getScore() - scoreList.get(1).getScore());
                                float newScore = (scoreList.get(0).getScore() + (scoreList.get(1).getScore())) / 2;
                                Score score = scoreList.get(0);
                                // A difference at or above the allowed deviation marks the key
                                // unpointed with point 0 and skips rounding. For example, scores 8
                                // and 5 with deviation 3 differ by 3, which counts as too far
                                // apart.
                                if (deviation >= yueJuanTask.getDeviation()) {//超过偏差值
                                    deviatePoints.add(createPoint(score, false, 0));
                                    yueJuanTask.getDeviationMap().put(deKey, createPoint(score, false, 0));
                                    continue;
                                }
                                // scoreMark stays -1 when the key has no incoming score, and
                                // applyFinalRule treats that value as no cap.
                                float scoreMark = -1;
                                if (scoreHashMap.containsKey(score.getKey())) {
                                    scoreMark = scoreHashMap.get(score.getKey());
                                }
                                float needScore = applyFinalRule(newScore, scoreMark, yueJuanTask.getFinalRule());
                                yueJuanTask.getDeviationMap().put(deKey, createPoint(score, true, needScore));
                                deviatePoints.add(createPoint(score, true, needScore));
                            }
                        }
                    }
                }
            }
        }

        // The joined bitmap and configs are built only when images loaded. Otherwise the listener
        // still receives the deviation points, with null image data.
        if (bitmaps != null && bitmaps.size() > 0) {
            List<PaperImageConfig> paperImageConfigs = new ArrayList<>();
            Bitmap bitmap = YJImageHelper.joinBitmapListScaled(bitmaps, paperImageConfigs);
            bitmaps.clear();
            if (listener != null) {
                listener.onResult(taskType, paperImageConfigs, false, false, bitmap, null, null, null, null, deviatePoints);
            }
        } else {
            if (listener != null) {
                listener.onResult(taskType, null, false, false, null, null, null, null, null, deviatePoints);
            }
        }
    }

    /**
     * Rounds a fractional average to one step of finalRule.getSpace() above its integer part: up
     * when getTrunc is 0, down otherwise. It then caps the result at a positive incoming score.
     * With space 0.5, an average of 7.3 gives 7.5 rounding up and 7.0 rounding down, and 7.7 gives
     * 8.0 up and 7.5 down. Whole numbers such as 7.0 return unchanged before any cap, and a null
     * rule keeps the average.
     */
    private float applyFinalRule(float newScore, float scoreMark, YueJuanTask.FinalRule finalRule) {
        if ((int) newScore == newScore) {
            return newScore;
        }
        float needScore;
        if (finalRule != null) {
            if (finalRule.getTrunc() == 0) {
                needScore = (int) newScore + finalRule.getSpace();
                if (needScore < newScore) {
                    needScore = needScore + finalRule.getSpace();
                }
            } else {
                needScore = (int) newScore + finalRule.getSpace();
                if (needScore > newScore) {
                    needScore = needScore - finalRule.getSpace();
                }
            }
        } else {
            needScore = newScore;
        }

        // For example, needScore 7.5 with an incoming score of 7 becomes 7, while a score of 0 or
        // the -1 default leaves it unchanged.
        if (scoreMark > 0 && scoreMark < needScore) {
            needScore = scoreMark;
        }
        return needScore;
    }

    /**
     * Builds a fresh point on each call, so the list and the deviation map hold separate objects
     * for the same key; changePoint is always set.
     */
    private BlockInfoPoint createPoint(Score score, boolean pointed, float needScore) {
        BlockInfoPoint point = new BlockInfoPoint();
        point.setName(score.getName());
        point.setPointed(pointed);
        point.setKey(score.getKey());
        point.setPoint(needScore);
        point.setChangePoint(true);
        return point;
    }

    @Override
    public void setListener(OnTaskProcessorListener listener) {
        this.listener = listener;
    }
}

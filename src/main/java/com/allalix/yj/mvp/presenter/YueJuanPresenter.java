/*
 * Loads the data a grading screen shows around the current task (average score, score points, scan
 * info and review progress) and rotates answer images. Each method sends one request through this
 * presenter's OperationTask, applies YxSchedulers.switchSchedulers(), and hands the subscription
 * to view.addDisposable. Unlike the operation presenter, the view is used without a null check.
 * loadTasks zips the task fetch with a scan-info fetch, pushes scan info and progress to the view
 * inside the zip step, and then routes the task result by its status code.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockAverageScore;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoScan;
import com.allalix.hfs.repositories.yuejuan.entities.BlockScorePointList;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask;
import com.allalix.hfs.repositories.yuejuan.request.RotateImgReq;
import com.allalix.yj.mvp.contract.YueJuanContract;

import io.reactivex.Flowable;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class YueJuanPresenter implements YueJuanContract.YueJuanBasePresenter {
    private YueJuanContract.YueJuanView view;
    /**
     * One OperationTask per presenter, used by every request method here.
     */
    private OperationTask operationTask;

    public YueJuanPresenter(YueJuanContract.YueJuanView view) {
        this.view = view;
        operationTask = new OperationTask();
    }

    @Override
    public void loadAverageScore(long subjectId, long blockId, String taskKey) {
        // A failed reply is sent to showYueJuanSaved, not to an error callback.
        view.addDisposable(operationTask.getBlockAverageScore(subjectId, blockId, taskKey)
                .compose(YxSchedulers.switchSchedulers())
                .subscribeWith(new YxSubscriber<YxHttpResult<BlockAverageScore>>() {
                    @Override
                    public void handleNext(YxHttpResult<BlockAverageScore> markResultYxHttpResult) {
                        if (markResultYxHttpResult != null) {
                            if (markResultYxHttpResult.isSuccess()) {
                                view.showBlockAverageScore(markResultYxHttpResult.getData());
                            } else {
                                view.showYueJuanSaved();
                            }
                        }
                    }
                }));
    }

    @Override
    public void loadBlockScorePoints(long subjectId, long blockId) {
        view.addDisposable(operationTask.getBlockScorePoints(subjectId, blockId).compose(YxSchedulers.switchSchedulers())
                .subscribeWith(new YxSubscriber<YxHttpResult<BlockScorePointList>>() {
                    @Override
                    public void handleNext(YxHttpResult<BlockScorePointList> blockScorePointListYxHttpResult) {
                        if (blockScorePointListYxHttpResult != null) {
                            if (blockScorePointListYxHttpResult.isSuccess()) {
                                BlockScorePointList blockScorePointList = blockScorePointListYxHttpResult.getData();
                                // A successful reply with no data shows nothing at all.
                                if (blockScorePointList != null) {
                                    view.showBlockScorePoints(blockScorePointList);
                                }
                            } else {
                                view.showYueJuanNetError(blockScorePointListYxHttpResult);
                            }

                        }
                    }
                }));
    }

    /**
     * id and id1 fill the subjectId and blockId positions of getBlockInfoScan, and zip emits only
     * after both requests have produced a result.
     */
    @Override
    public void loadTasks(String answerKey, long id, long id1, int size) {
        // The scan info is shown as a side effect; the task result is passed on unchanged
        view.addDisposable(Flowable.zip(operationTask.getTask(answerKey, id, id1, size),
                operationTask.getBlockInfoScan(id, id1, answerKey),
                (result, scanResult) -> {
                    // A failed or empty scan reply does not affect the task result, which is
                    // returned unchanged on every path.
                    if (scanResult != null && scanResult.isSuccess()) {
                        BlockInfoScan blockInfoScan = scanResult.getData();
                        if (blockInfoScan == null) {
                            return result;
                        }
                        view.showBlockInfoScan(blockInfoScan);
                        BlockInfoScan.BlockInfoScanProgress progresses = blockInfoScan.getProgress();
                        if (progresses == null) {
                            return result;
                        }
                        // The progress callback receives the total and reviewed counts, in that
                        // order.
                        view.showYueJuanProgress(progresses.getTotal(),
                                progresses.getReviewed());
                    }
                    return result;
                })
                .compose(YxSchedulers.switchSchedulers())
                .subscribeWith(new YxSubscriber<YxHttpResult<YueJuanTask>>() {
                    @Override
                    public void handleNext(YxHttpResult<YueJuanTask> yueJuanTaskYxHttpResult) {
                        if (yueJuanTaskYxHttpResult != null) {
                            if (yueJuanTaskYxHttpResult.isSuccess()) {
                                view.showYueJuanComplete();
                            } else {
                                // Failures are sorted by YJ code: 3010 shows only the empty state,
                                // 3036 shows the error and then the empty state, 3040 or -1000
                                // pass code and message to showYueJuanMessage, and any other code
                                // also shows the empty state.
                                if (yueJuanTaskYxHttpResult.getYJCode()
                                        == 3010) {
                                    view.showYueJuanEmpty();
                                } else if (yueJuanTaskYxHttpResult.getYJCode()
                                        == 3036) {
                                    view.showYueJuanError(yueJuanTaskYxHttpResult);
                                    view.showYueJuanEmpty();
                                } else if (yueJuanTaskYxHttpResult.getYJCode()
                                        == 3040
                                        || yueJuanTaskYxHttpResult.getYJCode()
                                        == -1000) {
                                    view.showYueJuanMessage(yueJuanTaskYxHttpResult.getYJCode(),
                                            yueJuanTaskYxHttpResult.getMessage());
                                } else {
                                    view.showYueJuanEmpty();
                                }
                            }
                        }
                    }
                }));
    }

    @Override
    public void loadBlockInfoScan(long subjectId, long blockId, String scanResultId) {
        view.addDisposable(operationTask.getBlockInfoScan(subjectId, blockId, scanResultId)
                .compose(YxSchedulers.switchSchedulers())
                .subscribeWith(new YxSubscriber<YxHttpResult<BlockInfoScan>>() {
                    @Override
                    public void handleNext(YxHttpResult<BlockInfoScan> mYxHttpResult) {
                        // Only replies for which haveData() is true reach the view; failures are
                        // dropped silently.
                        if (mYxHttpResult != null && mYxHttpResult.haveData()) {
                            view.showBlockInfoScan(mYxHttpResult.getData());
                        }
                    }
                }));
    }

    @Override
    public void rotateImage(RotateImgReq req, Function1<Integer, Unit> callback) {
        // The callback gets the raw response code and a toast shows the message whether or not the
        // rotation succeeded; the reply is used without a null check.
        view.showProgress();
        view.addDisposable(operationTask.rotateImage(req)
                .compose(YxSchedulers.switchSchedulers())
                .doFinally(() -> view.dismissProgress())
                .subscribeWith(new YxSubscriber<YxHttpResult>() {
                    @Override
                    public void handleNext(YxHttpResult baseResp) {
                        callback.invoke(baseResp.getCode());
                        view.showToast(baseResp.getMessage());
                    }
                }));
    }
}

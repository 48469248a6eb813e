/*
 * Turns grading-screen actions into reactive requests and sends each reply to a view callback.
 * Every public method does nothing when the view is null. Otherwise it builds or passes a request,
 * applies YxSchedulers.switchSchedulers(), and hands the subscription to view.addDisposable so the
 * view owns it. New tasks come from NewTaskDataSource and earlier ones from HistoryTaskDataSource.
 * Score, puzzle, monitor, reject and skip calls go through this presenter's own OperationTask.
 * Success and failure go to per-operation view methods, and the draft submit path can also rewrite
 * the filtered history cached in YueJuanSp.
 */
package com.allalix.yj.mvp.presenter;

import android.text.TextUtils;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryItem;
import com.allalix.hfs.repositories.yuejuan.entities.Mark;
import com.allalix.hfs.repositories.yuejuan.entities.PostResultScore;
import com.allalix.hfs.repositories.yuejuan.entities.PostTaskResult;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask;
import com.allalix.hfs.repositories.yuejuan.request.MarkPuzzleReq;
import com.allalix.hfs.repositories.yuejuan.request.MonitorEssayAiReq;
import com.allalix.hfs.repositories.yuejuan.request.PostTaskReq;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormalSingle;
import com.allalix.hfs.repositories.yuejuan.request.SkipAbnormalReq;
import com.allalix.utils.LogUtils;
import com.allalix.yj.mvp.contract.YueJuanOperationContract;
import com.allalix.yj.task.HistoryTaskDataSource;
import com.allalix.yj.task.NewTaskDataSource;

import java.util.List;

public class YueJuanOperationPresenter implements
        YueJuanOperationContract.YueJuanOperationBasePresenter {
    /**
     * Set only in the constructor and never reassigned here; each public method checks it for null
     * before doing any work.
     */
    private YueJuanOperationContract.YueJuanOperationView view;
    private OperationTask operationTask;
    private NewTaskDataSource newTaskDataSource;
    private HistoryTaskDataSource historyTaskDataSource;

    public YueJuanOperationPresenter(YueJuanOperationContract.YueJuanOperationView view) {
        this.view = view;
        // A fresh OperationTask is built per presenter, while both task sources below come from
        // getInstance() rather than a constructor.
        operationTask = new OperationTask();
        newTaskDataSource = NewTaskDataSource.getInstance();
        historyTaskDataSource = HistoryTaskDataSource.getInstance();
    }

    @Override
    public void saveTaskResult(String taskKey, final long subjectId, final long blockId, int size) {
        // Returns only when all three keys are missing at once; TextUtils.isEmpty counts null as
        // empty, so a null taskKey with subjectId 5 still goes on to fetch.
        if (TextUtils.isEmpty(taskKey) && subjectId == 0 && blockId == 0) {
            return;
        }
        if (view != null) {
            // The progress indicator is shown only when the new-task cache is empty, but doFinally
            // below calls dismissProgress on every completion either way.
            if (newTaskDataSource.isCacheEmpty() == true) {
                view.showProgress();
            }
            view.addDisposable(newTaskDataSource.takeTask(taskKey, subjectId, blockId, size)
                    .compose(YxSchedulers.switchSchedulers())
                    .doFinally(() -> view.dismissProgress())
                    .subscribeWith(new YxSubscriber<YxHttpResult<YueJuanTask>>() {
                        @Override
                        public void handleNext(YxHttpResult<YueJuanTask> yueJuanTaskYxHttpResult) {
                            if (yueJuanTaskYxHttpResult != null) {
                                // A successful reply with null data is routed to
                                // showOperationError, the same as a failed reply.
                                if (yueJuanTaskYxHttpResult.isSuccess() && yueJuanTaskYxHttpResult.getData() != null) {
                                    YueJuanTask task = yueJuanTaskYxHttpResult.getData();
                                    LogUtils.verbose("PreLoad", "show taskKey == " + task.getTaskKey() + ",image == " + task.getBlockImg());
                                    // The ids passed in are written onto the task before display,
                                    // replacing whatever ids the response carried.
                                    task.setSubjectId(subjectId);
                                    task.setBlockId(blockId);
                                    view.showYueJuanTaskDetail(task);
                                } else {
                                    view.showOperationError(yueJuanTaskYxHttpResult);
                                }
                            }
                        }

                    }));
        }
    }

    @Override
    public void updateTaskRemark(final long subjectId, final long blockId,
                                 final int index, final String taskKey, int size) {
        if (TextUtils.isEmpty(taskKey) && subjectId == 0 && blockId == 0) {
            return;
        }
        // Here size is only logged, while index and taskKey select the history entry through
        // getHistoryTask.
        if (view != null) {
            LogUtils.info("PreLoad", "index == " + index + ",size == " + size);
            view.addDisposable(historyTaskDataSource.getHistoryTask(subjectId, blockId, index, taskKey)
                    .compose(YxSchedulers.switchSchedulers())
                    .subscribeWith(new YxSubscriber<YxHttpResult<YueJuanTask>>() {
                        @Override
                        public void handleNext(YxHttpResult<YueJuanTask> yueJuanTaskYxHttpResult) {
                            if (yueJuanTaskYxHttpResult != null) {
                                // The payload is not null-checked here, so a successful reply with
                                // no data reaches showYueJuanTask as null.
                                if (yueJuanTaskYxHttpResult.isSuccess()) {
                                    view.showYueJuanTask(yueJuanTaskYxHttpResult.getData());
                                } else {
                                    view.showOperationSaveError(yueJuanTaskYxHttpResult);
                                }
                            }
                        }
                    }));
        }
    }

    @Override
    public void updateTaskStatus(final long subjectId, final long blockId, final int index, int size) {
        // Unlike the other fetches, this guard ignores taskKey and returns only when both ids are
        // zero.
        if (subjectId == 0 && blockId == 0) {
            return;
        }
        if (view != null) {
            LogUtils.info("PreLoad", "index == " + index + ",size == " + size);
            // Looks up the history entry by subject, block and index alone; size is only logged
            // above.
            view.addDisposable(historyTaskDataSource.getHistoryByAnswer(subjectId, blockId, index)
                    .compose(YxSchedulers.switchSchedulers())
                    .subscribeWith(new YxSubscriber<YxHttpResult<YueJuanTask>>() {
                        @Override
                        public void handleNext(YxHttpResult<YueJuanTask> yueJuanTaskYxHttpResult) {
                            if (yueJuanTaskYxHttpResult != null) {
                                if (yueJuanTaskYxHttpResult.isSuccess()) {
                                    view.showYueJuanTask(yueJuanTaskYxHttpResult.getData());
                                } else {
                                    view.showOperationSaveError(yueJuanTaskYxHttpResult);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Draft submit sends a delay of 0 through postTaskDirect, while the non-draft submit uses
     * postTask with a caller-given delay.
     */
    @Override
    public void submitPostResultScoreDraft(int version, long subjectId, long blockId, String answerKey,
                                           String scanResultId, List<PostResultScore> scoreList,
                                           List<Mark> markList, boolean excellent,
                                           final boolean isSample, final boolean dialogShow) {
        if (view != null) {
            PostTaskReq postRequest = buildPostTaskReq(subjectId, blockId, answerKey, version,
                    scanResultId, scoreList, markList, excellent, 0, isSample);
            view.addDisposable(operationTask.postTaskDirect(postRequest)
                    .compose(YxSchedulers.switchSchedulers())
                    .subscribeWith(new YxSubscriber<YxHttpResult<PostTaskResult>>() {
                        @Override
                        public void handleNext(YxHttpResult<PostTaskResult> taskResultYxHttpResult) {
                            if (taskResultYxHttpResult != null) {
                                if (taskResultYxHttpResult.isSuccess()) {
                                    // The local history cache is touched only after the server
                                    // reports success and only when dialogShow is true, so a
                                    // failed post leaves the cached score unchanged.
                                    if (dialogShow) {
                                        updateHistoryScore(answerKey, excellent, scoreList);
                                    }
                                    view.showPostTaskDetail(taskResultYxHttpResult.getData());
                                } else {
                                    // Failures of a draft post are reported through
                                    // showOperationSkipError.
                                    view.showOperationSkipError(taskResultYxHttpResult);
                                }
                            }
                        }
                    }));
        }
    }

    // Writes the new total score and excellent flag into the cached history entry for this answer
    private void updateHistoryScore(String answerKey, boolean excellent,
                                    List<PostResultScore> scoreList) {
        // Reads the whole cached list, edits matching items in place, and writes the full list
        // back; answerKey must be non-null because equals is called on it.
        List<HistoryItem> historyItems = YueJuanSp.getFilterHistory();
        // Every item whose key matches is updated, so duplicate entries for one answer all receive
        // the same values.
        for (HistoryItem item : historyItems) {
            if (answerKey.equals(item.getAnswerKey())) {
                item.setIsExcell(excellent);
                // The total is the plain sum of all point scores, e.g. scores 2.5 and 3 give 5.5,
                // and an empty scoreList stores 0.
                float score = 0;
                for (PostResultScore s : scoreList) {
                    score += s.getScore();
                }
                item.setScore(score);
            }
        }
        // The list is saved back even when no item matched, in which case it is written unchanged.
        YueJuanSp.saveFilterHistory(historyItems);
    }

    /**
     * Posts through postTask with second as the delay; success goes to showPostTaskResult and
     * failure to showOperationNetError, and the history cache is not updated on this path.
     */
    @Override
    public void submitPostResultScore(int version, long subjectId, long blockId, String answerKey,
                                      String scanResultId, List<PostResultScore> scoreList,
                                      List<Mark> markList, boolean excellent,
                                      long second, boolean isSample) {
        if (view != null) {
            PostTaskReq postRequest = buildPostTaskReq(subjectId, blockId, answerKey, version,
                    scanResultId, scoreList, markList, excellent, second, isSample);
            view.addDisposable(operationTask.postTask(postRequest)
                    .compose(YxSchedulers.switchSchedulers())
                    .subscribeWith(new YxSubscriber<YxHttpResult<PostTaskResult>>() {
                        @Override
                        public void handleNext(YxHttpResult<PostTaskResult> taskResultYxHttpResult) {
                            if (taskResultYxHttpResult != null) {
                                if (taskResultYxHttpResult.isSuccess()) {
                                    view.showPostTaskResult(taskResultYxHttpResult.getData());
                                } else {
                                    view.showOperationNetError(taskResultYxHttpResult);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * yaoGanChar and reason fill the semantic and choice positions of the puzzle request, and the
     * progress indicator is always shown and cleared by doFinally.
     */
    @Override
    public void submitTaskDetail(long subjectId, long blockId, int version,
                                 String answerKey, String scanResultId, String yaoGanChar,
                                 String reason, boolean excellent) {
        if (view != null) {
            view.showProgress();
            MarkPuzzleReq markPuzzleReq = buildMarkPuzzleReq(subjectId, blockId, answerKey, version,
                    scanResultId, yaoGanChar, reason, excellent);
            view.addDisposable(operationTask.markPuzzle(markPuzzleReq)
                    .compose(YxSchedulers.switchSchedulers())
                    .doFinally(() -> view.dismissProgress())
                    .subscribeWith(new YxSubscriber<YxHttpResult<PostTaskResult>>() {
                        @Override
                        public void handleNext(YxHttpResult<PostTaskResult> yueJuanTaskResultYxHttpResult) {
                            if (yueJuanTaskResultYxHttpResult != null) {
                                if (yueJuanTaskResultYxHttpResult.isSuccess()) {
                                    view.showPostTaskSummary(yueJuanTaskResultYxHttpResult.getData());
                                } else {
                                    view.showOperationAiError(yueJuanTaskResultYxHttpResult);
                                }
                            }
                        }
                    }));
        }
    }

    @Override
    public void requestEssayAiMonitor(MonitorEssayAiReq request) {
        if (view != null) {
            view.addDisposable(operationTask.monitorEssayAi(request)
                    .compose(YxSchedulers.switchSchedulers())
                    .subscribeWith(new YxSubscriber<YxHttpResult>() {
                        @Override
                        public void handleNext(YxHttpResult yueJuanTaskResultYxHttpResult) {
                            view.showOperationEmpty();
                        }
                    }));
        }
    }

    @Override
    public void rejectAbnormalItem(RejectAbnormalSingle request) {
        if (view != null) {
            view.showProgress();
            view.addDisposable(operationTask.rejectAbnormalSingle(request)
                    .compose(YxSchedulers.switchSchedulers())
                    .doFinally(() -> view.dismissProgress())
                    .subscribeWith(new YxSubscriber<YxHttpResult<Object>>() {
                        @Override
                        public void handleNext(YxHttpResult<Object> mYxHttpResult) {
                            if (mYxHttpResult != null) {
                                if (mYxHttpResult.isSuccess()) {
                                    view.showOperationRefresh();
                                } else {
                                    view.showOperationRejectError(mYxHttpResult);
                                }
                            }
                        }
                    }));
        }
    }

    @Override
    public void skipAbnormalItem(SkipAbnormalReq request) {
        if (view != null) {
            view.showProgress();
            view.addDisposable(operationTask.skipAbnormal(request)
                    .compose(YxSchedulers.switchSchedulers())
                    .doFinally(() -> view.dismissProgress())
                    .subscribeWith(new YxSubscriber<YxHttpResult<Object>>() {
                        @Override
                        public void handleNext(YxHttpResult<Object> mYxHttpResult) {
                            if (mYxHttpResult != null) {
                                if (mYxHttpResult.isSuccess()) {
                                    view.showOperationSubmitted();
                                } else {
                                    view.showOperationRefreshError(mYxHttpResult);
                                }
                            }
                        }
                    }));
        }
    }

    /**
     * Passes its arguments to the MarkPuzzleReq constructor in the same order they were received.
     */
    private MarkPuzzleReq buildMarkPuzzleReq(long subjectId, long blockId, String answerKey,
                                             int version, String scanResultId,
                                             String semantic, String choice, boolean excellent) {
        MarkPuzzleReq markPuzzleReq = new MarkPuzzleReq(subjectId, blockId, answerKey, version, scanResultId, semantic, choice, excellent);
        return markPuzzleReq;
    }


    /**
     * answerKey is stored as the task key, scanResultId as the type, and second as the delay; both
     * submit paths share this mapping.
     */
    private PostTaskReq buildPostTaskReq(long subjectId, long blockId, String answerKey, int version,
                                         String scanResultId, List<PostResultScore> scoreList,
                                         List<Mark> markList, boolean excellent, long second,
                                         boolean isSample) {
        PostTaskReq postTaskReq = new PostTaskReq();
        postTaskReq.setSubjectId(subjectId);
        postTaskReq.setBlockId(blockId);
        postTaskReq.setTaskKey(answerKey);
        postTaskReq.setType(scanResultId);
        postTaskReq.setBlockVersion(version);
        postTaskReq.setExcellent(excellent);
        postTaskReq.setMarks(markList);
        postTaskReq.setScores(scoreList);
        postTaskReq.setDelay(second);
        postTaskReq.setSample(isSample);
        return postTaskReq;
    }
}

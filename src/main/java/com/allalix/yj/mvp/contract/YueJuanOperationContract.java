/*
 * MVP contract for task-level marking operations. The presenter updates a task's status or remark,
 * submits details, scores and draft scores, rejects or skips abnormal items, requests essay AI
 * monitoring, and saves results. The view gets a separate error callback for each failure kind,
 * plus task and post-result callbacks in plain, detail and summary forms.
 */
package com.allalix.yj.mvp.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.Mark;
import com.allalix.hfs.repositories.yuejuan.entities.PostResultScore;
import com.allalix.hfs.repositories.yuejuan.entities.PostTaskResult;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.hfs.repositories.yuejuan.request.MonitorEssayAiReq;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormalSingle;
import com.allalix.hfs.repositories.yuejuan.request.SkipAbnormalReq;

import java.util.List;

public interface YueJuanOperationContract {

    interface YueJuanOperationView extends BaseView {

        /**
         * The refresh path has its own success and error callbacks, separate from submit errors.
         */
        void showOperationRefresh();

        void showOperationRefreshError(YxHttpResult yxHttpResult);

        void showOperationEmpty();

        void showOperationSubmitted();

        void showOperationError(YxHttpResult yxHttpResult);

        /**
         * Network failures have their own callback, apart from showOperationError.
         */
        void showOperationNetError(YxHttpResult yxHttpResult);

        void showOperationRejectError(YxHttpResult yxHttpResult);

        void showOperationSkipError(YxHttpResult yxHttpResult);

        void showOperationAiError(YxHttpResult yxHttpResult);

        void showOperationSaveError(YxHttpResult yxHttpResult);

        /**
         * Each post-result and task callback comes in a plain, detail or summary variant, so the
         * presenter must pick the one that matches the request.
         */
        void showPostTaskResult(PostTaskResult postTaskResult);

        void showYueJuanTask(YueJuanTask yueJuanTask);

        void showPostTaskDetail(PostTaskResult detailResult);

        void showYueJuanTaskDetail(YueJuanTask taskDetail);

        void showPostTaskSummary(PostTaskResult summaryResult);
    }

    interface YueJuanOperationBasePresenter {

        void updateTaskStatus(long taskId, long blockId, int status, int score);

        void updateTaskRemark(long taskId, long blockId, int flag, String extra, int tag);

        /**
         * The result score and ticked points are passed as strings, not as lists.
         */
        void submitTaskDetail(long taskId, long blockId, int status, String remark, String extra, String resultScore,
                              String tickedPoints, boolean isScoreIncomplete);

        /**
         * The draft call takes marks and misMarks strings and three guide flags. It has no remark,
         * extra or question id, unlike submitPostResultScore.
         */
        void submitPostResultScoreDraft(int score,
                                        long taskId,
                                        long blockId,
                                        String marks,
                                        String misMarks,
                                        List<PostResultScore> answerScoreList,
                                        List<Mark> markList,
                                        boolean hasShowWrongQuestion,
                                        boolean hasAddScorePoint,
                                        boolean hasShowMarkWayGuide);

        /**
         * Shares score, ids, the answer score list and the mark list with the draft call. It adds
         * a remark, extra, a question id and a blank-input dialog flag.
         */
        void submitPostResultScore(int score,
                                   long taskId,
                                   long blockId,
                                   String remark,
                                   String extra,
                                   List<PostResultScore> answerScoreList,
                                   List<Mark> markList,
                                   boolean hasShowWrongQuestion,
                                   long questionId,
                                   boolean showInputToScoreBlankDialog);

        /**
         * Each of the abnormal-item calls takes a single request object.
         */
        void rejectAbnormalItem(RejectAbnormalSingle reject);

        void skipAbnormalItem(SkipAbnormalReq skip);

        void requestEssayAiMonitor(MonitorEssayAiReq aiMonitor);

        /**
         * Takes the same parameter list as loadTasks in YueJuanContract.
         */
        void saveTaskResult(String points, long taskId, long examId, int tag);

    }
}

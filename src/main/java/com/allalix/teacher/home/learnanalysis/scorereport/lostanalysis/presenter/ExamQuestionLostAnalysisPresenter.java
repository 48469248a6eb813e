/*
 * Requests two kinds of analysis for an exam paper, knowledge states and per-question lost-score
 * analysis, through an ExamLostAnalysisTask, adding TeacherSp's request parameter to each call.
 * Each request's subscription is handed to the view through addDisposable, and its result is
 * routed to either a success or an error callback on the view. The two loads are independent and
 * can be called in any order; the presenter keeps nothing between them apart from the view and the
 * task.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.presenter;

import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperKnowledgeState;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.ExamLostAnalysisTask;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.contract.ExamQuestionLostAnalysisContract;

import java.util.List;

public class ExamQuestionLostAnalysisPresenter implements ExamQuestionLostAnalysisContract.ExamQuestionLostAnalysisBasePresenter {

    private ExamQuestionLostAnalysisContract.ExamQuestionLostAnalysisView view;
    private ExamLostAnalysisTask task;

    public ExamQuestionLostAnalysisPresenter(ExamQuestionLostAnalysisContract.ExamQuestionLostAnalysisView view) {
        this.view = view;
        task = new ExamLostAnalysisTask();
    }

    /**
     * Does nothing when the view is null. A null result is dropped; code 0 passes the data to
     * showKnowledgeStats, and any other code passes the whole result to showKnowledgeStatError.
     */
    @Override
    public void loadKnowledgeStates(String examId, String paperId) {
        if (view != null) {
            view.addDisposable(task.fetchKnowledgeStates(examId, paperId, TeacherSp.getRequestParam())
            .e(new YxSubscriber<YxHttpResult<List<ExamPaperKnowledgeState>>>() {
                @Override
                public void onResult(YxHttpResult<List<ExamPaperKnowledgeState>> result) {
                    if (result != null) {
                        if (result.getCode() == 0) {
                            view.showKnowledgeStats(result.getData());
                        } else {
                            view.showKnowledgeStatError(result);
                        }
                    }
                }
            }));
        }
    }

    /**
     * Same routing as loadKnowledgeStates: code 0 goes to showQuestionLostAnalysis, any other code
     * goes to showLostAnalysisError, and a null result produces no callback.
     */
    @Override
    public void loadQuestionLostAnalysis(String examId, String paperId) {
        if (view != null) {
            view.addDisposable(task.fetchQuestionLostAnalysis(examId, paperId, TeacherSp.getRequestParam())
            .e(new YxSubscriber<YxHttpResult<ExamPaperQuestionLostAnalysis>>() {
                @Override
                public void onResult(YxHttpResult<ExamPaperQuestionLostAnalysis> result) {
                    if (result != null) {
                        if (result.getCode() == 0) {
                            view.showQuestionLostAnalysis(result.getData());
                        } else {
                            view.showLostAnalysisError(result);
                        }
                    }
                }
            }));
        }
    }
}

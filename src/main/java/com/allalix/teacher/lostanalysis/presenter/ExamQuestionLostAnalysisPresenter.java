/*
 * Presenter for the lost-analysis screen, with two independent loads: the knowledge states and the
 * lost-analysis data for one exam paper. Each load fetches through ExamLostAnalysisTask using the
 * student id from TeacherSp and registers the subscription with the view through addDisposable. A
 * result code of 0 goes to the view's show method, and any other code goes to its failure method.
 */
package com.allalix.teacher.lostanalysis.presenter;

import com.allalix.common.base.BaseView;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperKnowledgeState;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.lostanalysis.ExamLostAnalysisTask;
import com.allalix.teacher.lostanalysis.contract.ExamQuestionLostAnalysisContract;

import java.util.List;

public class ExamQuestionLostAnalysisPresenter
        implements ExamQuestionLostAnalysisContract.ExamQuestionLostAnalysisBasePresenter {

    private ExamQuestionLostAnalysisContract.ExamQuestionLostAnalysisView view;

    /**
     * Created in the constructor and shared by both loads.
     */
    private ExamLostAnalysisTask task;

    public ExamQuestionLostAnalysisPresenter(
            ExamQuestionLostAnalysisContract.ExamQuestionLostAnalysisView view) {
        this.view = view;
        task = new ExamLostAnalysisTask();
    }

    @Override
    public void loadKnowledgeStates(String examId, String paperId) {
        BaseView baseView = view;
        // With no view, no request is made.
        if (baseView != null) {
            baseView.addDisposable(task.getKnowledgeStates(examId, paperId,
                    TeacherSp.getReportNeedStudentId()).subscribeWith(new YxSubscriber<YxHttpResult<
                    List<ExamPaperKnowledgeState>>>() {
                @Override
                public void handleNext(YxHttpResult<List<ExamPaperKnowledgeState>> result) {
                    // A null result reaches neither callback, so the view gets no success or
                    // failure call for it.
                    if (result != null) {
                        // Code 0 is treated as success here, while the score presenter uses
                        // isSuccess instead.
                        if (result.getCode() == 0) {
                            view.showKnowledgeStates(result.getData());
                        } else {
                            view.onKnowledgeStatFailure(result);
                        }
                    }
                }
            }));
        }
    }

    @Override
    public void loadQuestionLostAnalysis(String examId, String paperId) {
        BaseView baseView = view;
        if (baseView != null) {
            baseView.addDisposable(task.getQuestionLostAnalysis(examId, paperId,
                    TeacherSp.getReportNeedStudentId()).subscribeWith(new YxSubscriber<YxHttpResult<
                    ExamPaperQuestionLostAnalysis>>() {
                @Override
                public void handleNext(YxHttpResult<ExamPaperQuestionLostAnalysis> result) {
                    if (result != null) {
                        // Same rule as the knowledge-state load: code 0 sends the data to the
                        // view, and any other code sends the whole result to the failure method.
                        if (result.getCode() == 0) {
                            view.showLostAnalysis(result.getData());
                        } else {
                            view.onLostAnalysisFailure(result);
                        }
                    }
                }
            }));
        }
    }
}

/*
 * Loads per-question scores for an exam paper and pushes them to the view, showing a progress
 * indicator around the request. It uses the same task class and request-parameter source as the
 * lost-analysis presenter, but it decides success with isSuccess rather than by comparing the code
 * to 0. The subscription is registered with the view through addDisposable.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.presenter;

import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionScore;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.ExamLostAnalysisTask;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.contract.ExamQuestionLostScoreContract;

import io.reactivex.functions.Action;

import java.util.List;

public class ExamQuestionLostScorePresenter implements ExamQuestionLostScoreContract.ExamQuestionLostScoreBasePresenter {

    private ExamQuestionLostScoreContract.ExamQuestionLostScoreView view;
    private ExamLostAnalysisTask task;

    public ExamQuestionLostScorePresenter(ExamQuestionLostScoreContract.ExamQuestionLostScoreView view) {
        this.view = view;
        task = new ExamLostAnalysisTask();
    }

    @Override
    public void loadQuestionScores(String examId, String paperId) {
        if (view != null) {

            // Progress is shown before the request is built; the Action passed to b is what calls
            // dismissProgress.
            view.showProgress("");
            view.addDisposable(task.fetchQuestionScores(examId, paperId, TeacherSp.getRequestParam())
                    .b(new Action() {
                        @Override
                        public void run() throws Exception {
                            view.dismissProgress();
                        }
                    })
                    .e(new YxSubscriber<YxHttpResult<List<ExamPaperQuestionScore>>>() {
                        @Override
                        public void onResult(YxHttpResult<List<ExamPaperQuestionScore>> result) {
                            // A null result triggers neither callback; otherwise isSuccess chooses
                            // between showQuestionScores and showLostScoreError.
                            if (result != null) {
                                if (result.isSuccess()) {
                                    view.showQuestionScores(result.getData());
                                } else {
                                    view.showLostScoreError(result);
                                }
                            }
                        }
                    }));
        }
    }
}

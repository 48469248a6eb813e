/*
 * Loads per-question scores for one exam paper and passes them to the view. loadQuestionScores
 * shows a progress indicator, fetches through ExamLostAnalysisTask using the student id from
 * TeacherSp, and hides the indicator when the stream ends. A successful result goes to
 * showQuestionScores, and any other result goes to onScoreFailure.
 */
package com.allalix.teacher.lostanalysis.presenter;

import com.allalix.base.CommonView;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionScore;
import com.allalix.teacher.lostanalysis.ExamLostAnalysisTask;
import com.allalix.teacher.lostanalysis.contract.ExamQuestionLostScoreContract;

import io.reactivex.functions.Action;

import java.util.List;

public class ExamQuestionLostScorePresenter
        implements ExamQuestionLostScoreContract.ExamQuestionLostScoreBasePresenter {

    public ExamQuestionLostScorePresenter(ExamQuestionLostScoreContract.ExamQuestionLostScoreView view) {
        this.view = view;
        task = new ExamLostAnalysisTask();
    }

    private ExamQuestionLostScoreContract.ExamQuestionLostScoreView view;
    private ExamLostAnalysisTask task;

    @Override
    public void loadQuestionScores(String examId, String paperId) {
        // A null view means no progress indicator and no request.
        ExamQuestionLostScoreContract.ExamQuestionLostScoreView commonView = view;
        if (commonView != null) {
            commonView.showProgress();
            view.addDisposable(task.getQuestionScores(examId, paperId,
                    TeacherSp.getReportNeedStudentId()).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    view.dismissProgress();
                }
            }).subscribeWith(new YxSubscriber<YxHttpResult<List<ExamPaperQuestionScore>>>() {
                @Override
                public void handleNext(YxHttpResult<List<ExamPaperQuestionScore>> result) {
                    // A null result triggers no callback, but the progress indicator is still
                    // dismissed.
                    if (result != null) {
                        if (result.isSuccess()) {
                            view.showQuestionScores(result.getData());
                        } else {
                            view.onScoreFailure(result);
                        }
                    }
                }
            }));
        }
    }
}

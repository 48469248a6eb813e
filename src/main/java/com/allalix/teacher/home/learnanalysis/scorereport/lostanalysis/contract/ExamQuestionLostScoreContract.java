/*
 * Declares a presenter that loads per-question scores for an exam id and paper id, and a view that
 * receives the resulting list or, on failure, the YxHttpResult.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionScore;

import java.util.List;

public interface ExamQuestionLostScoreContract {
    interface ExamQuestionLostScoreBasePresenter {
        void loadQuestionScores(String examId,String paperId);
    }
    interface ExamQuestionLostScoreView extends BaseView{
        void showQuestionScores(List<ExamPaperQuestionScore> scores);
        void showLostScoreError(YxHttpResult res);
    }
}

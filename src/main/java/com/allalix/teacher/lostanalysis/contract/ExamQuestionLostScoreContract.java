/*
 * Defines the view/presenter pair for per-question scores. The presenter loads scores by paper id
 * and group id, and the view gets the score list or a failure result.
 */
package com.allalix.teacher.lostanalysis.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionScore;

import java.util.List;

public interface ExamQuestionLostScoreContract {
    interface ExamQuestionLostScoreView extends BaseView {
        void showQuestionScores(List<ExamPaperQuestionScore> questionScores);

        void onScoreFailure(YxHttpResult yxHttpResult);
    }

    interface ExamQuestionLostScoreBasePresenter {
        void loadQuestionScores(String paperId, String groupId);
    }
}

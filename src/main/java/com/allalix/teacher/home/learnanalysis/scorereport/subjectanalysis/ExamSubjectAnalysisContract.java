/*
 * Declares the subject-analysis pair: the presenter loads a paper analysis by exam ID. The view
 * either shows the ExamPaperAnalysis or receives the whole YxHttpResult when the load does not
 * succeed.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperAnalysis;

public interface ExamSubjectAnalysisContract {
    public interface ExamSubjectAnalysisView extends BaseView {

        void showPaperAnalysis(ExamPaperAnalysis
                                       examPaperAnalysis);

        void showError(YxHttpResult yxHttpResult);

    }

    public interface ExamSubjectAnalysisBasePresenter {

        void loadPaperAnalysis(String examId);
    }

}

/*
 * Defines the contract between the subject analysis presenter, which loads an exam's analysis for
 * a given mode, and the view that shows the analysis or reports an error result.
 */
package com.allalix.teacher.subjectanalysis;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.enums.ExamMode;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperAnalysis;

/**
 * Description: 学科分层分析 MVP模式的Contact
 */
public interface ExamSubjectAnalysisContract {
    interface ExamSubjectAnalysisView extends BaseView {
        void showNoExamError(YxHttpResult result);

        void showExamAnalysis(ExamPaperAnalysis analysis);
    }

    interface ExamSubjectAnalysisBasePresenter {
        void loadExamAnalysis(String examId, ExamMode examMode);
    }
}

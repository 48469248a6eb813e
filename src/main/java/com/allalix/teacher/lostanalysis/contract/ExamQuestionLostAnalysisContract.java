/*
 * Defines the view/presenter pair for a paper's lost-point analysis. The presenter takes an exam
 * id and a paper id and starts two loads, and the view receives the analysis or the
 * knowledge-state list, with a separate failure callback for each load.
 */
package com.allalix.teacher.lostanalysis.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperKnowledgeState;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionLostAnalysis;

import java.util.List;

public interface ExamQuestionLostAnalysisContract {

    interface ExamQuestionLostAnalysisView extends BaseView {

        void onKnowledgeStatFailure(YxHttpResult yxHttpResult);

        void onLostAnalysisFailure(YxHttpResult yxHttpResult);

        void showLostAnalysis(ExamPaperQuestionLostAnalysis examPaperQuestionLostAnalysis);

        void showKnowledgeStates(List<ExamPaperKnowledgeState> knowledgeStates);
    }

    interface ExamQuestionLostAnalysisBasePresenter {

        void loadQuestionLostAnalysis(String examId, String paperId);

        void loadKnowledgeStates(String examId, String paperId);
    }
}

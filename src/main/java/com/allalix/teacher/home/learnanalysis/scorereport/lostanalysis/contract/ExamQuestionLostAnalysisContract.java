/*
 * Declares the presenter and view pair for one paper's lost-score screen. The presenter takes an
 * exam id and a paper id and loads two results, the question lost analysis and the knowledge-point
 * stats. The view gets each result, or a YxHttpResult error, through its own callback.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.contract;

import com.allalix.common.base.BaseView;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperKnowledgeState;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionLostAnalysis;

import java.util.List;

public interface ExamQuestionLostAnalysisContract {
    interface ExamQuestionLostAnalysisBasePresenter {
        void loadQuestionLostAnalysis(String examId,String paperId);
        void loadKnowledgeStates(String examId,String paperId);
    }
    interface ExamQuestionLostAnalysisView extends BaseView {
        void showQuestionLostAnalysis(ExamPaperQuestionLostAnalysis analysis);
        void showKnowledgeStats(List<ExamPaperKnowledgeState> kpStates);
        void showKnowledgeStatError(YxHttpResult res);
        void showLostAnalysisError(YxHttpResult result);
    }
}

package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.ExamService;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperKnowledgeState;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionLostAnalysis;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionScore;

import io.reactivex.Flowable;

import java.util.List;

public class ExamLostAnalysisTask {

    private ExamService examService;

    public ExamLostAnalysisTask() {
        examService = ServiceCreator.create(ExamService.class);
    }

    public Flowable<YxHttpResult<ExamPaperQuestionLostAnalysis>> fetchQuestionLostAnalysis(
            String examId,
            String paperId,
            String subject) {
        return examService.getPaperQuestionsLost(examId, paperId, subject).a(YxSchedulers.applySchedulers());
    }

    public Flowable<YxHttpResult<List<ExamPaperKnowledgeState>>> fetchKnowledgeStates(String examId,
                                                                                      String paperId, String subject) {
        return examService.getPaperKnowledgeStat(examId, paperId, subject).a(YxSchedulers.applySchedulers());
    }

    public Flowable<YxHttpResult<List<ExamPaperQuestionScore>>> fetchQuestionScores(String examId,
                                                                                    String paperId,
                                                                                    String subject) {
        return examService.getPaperQuestionsScore(examId, paperId, subject).a(YxSchedulers.applySchedulers());
    }
}

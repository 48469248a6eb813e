/*
 * Wraps three per-paper requests of ExamService: question lost analysis, knowledge-point stats and
 * per-question scores. Each method takes the same exam id, paper id and subject and forwards them
 * unchanged. It then composes the returned Flowable with the shared YxSchedulers transformer
 * before handing it back. Nothing here subscribes, so a caller must subscribe to the Flowable and
 * dispose of that subscription itself.
 */
package com.allalix.teacher.lostanalysis;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperKnowledgeState;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionLostAnalysis;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionScore;
import com.allalix.hfs.repositories.teacher.service.ExamService;

import io.reactivex.Flowable;

import java.util.List;

public class ExamLostAnalysisTask {

    private ExamService examService;

    /**
     * Each task instance builds its own ExamService through ServiceCreator.
     */
    public ExamLostAnalysisTask() {
        examService = ServiceCreator.createService(ExamService.class);
    }

    public Flowable<YxHttpResult<ExamPaperQuestionLostAnalysis>> getQuestionLostAnalysis(
            String examId,
            String paperId,
            String subject) {
        // Argument order must match the service methods: exam id, paper id, then subject.
        return examService.getPaperQuestionsLost(examId, paperId, subject).compose(YxSchedulers.applyIoAndroidSchedulers());
    }

    public Flowable<YxHttpResult<List<ExamPaperKnowledgeState>>> getKnowledgeStates(String examId,
                                                                                      String paperId, String subject) {
        return examService.getPaperKnowledgeStat(examId, paperId, subject).compose(YxSchedulers.applyIoAndroidSchedulers());
    }

    public Flowable<YxHttpResult<List<ExamPaperQuestionScore>>> getQuestionScores(String examId,
                                                                                    String paperId,
                                                                                    String subject) {
        return examService.getPaperQuestionsScore(examId, paperId, subject).compose(YxSchedulers.applyIoAndroidSchedulers());
    }
}

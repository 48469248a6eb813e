/*
 * Wraps ExamService requests for the rank analysis screens. Each method reads the current token
 * from TeacherSp at call time and applies YxSchedulers.applySchedulers() to the returned Flowable
 * through its a(...) call. The exam variants take the exam id or nothing, and the paper variants
 * add a paper id.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.ExamService;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.SameGroupAnalysis;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ScoreTrend;

import io.reactivex.Flowable;

import java.util.List;

public class RankAnalysisTask {

    /**
     * Created once per task instance by ServiceCreator and shared by all four methods.
     */
    private ExamService examService = ServiceCreator.create(ExamService.class);

    public Flowable<YxHttpResult<SameGroupAnalysis>> getExamSameGroupAnalysis(String examId) {
        return examService.getSameGroupAnalysis(examId, TeacherSp.getToken()).a
                (YxSchedulers.applySchedulers());
    }

    /**
     * Unlike the other requests, this one carries no exam id, only the token.
     */
    public Flowable<YxHttpResult<List<ScoreTrend>>> getExamScoreTrends() {
        return examService.getScoreTrends(TeacherSp.getToken()).a
                (YxSchedulers.applySchedulers());
    }

    public Flowable<YxHttpResult<SameGroupAnalysis>> getPaperSameGroupAnalysis(String examId, String paperId) {
        return examService.getPaperSameGroupAnalysis(examId, paperId, TeacherSp.getToken()).a
                (YxSchedulers.applySchedulers());
    }

    public Flowable<YxHttpResult<List<ScoreTrend>>> getPaperScoreTrends(String examId, String paperId) {
        return examService.getPaperSubjectTrends(examId, paperId, TeacherSp.getToken()).a
                (YxSchedulers.applySchedulers());
    }

}

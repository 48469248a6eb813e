/*
 * Builds the paper-analysis request. An ExamService from ServiceCreator is called with the exam ID
 * and the role stored in TeacherSp, and YxSchedulers.applySchedulers() is attached to the returned
 * Flowable.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.ExamService;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperAnalysis;

import io.reactivex.Flowable;

public class ExamSubjectAnalysisTask {

    private ExamService examService;

    public ExamSubjectAnalysisTask() {
        examService = ServiceCreator.create(ExamService.class);
    }

    public Flowable<YxHttpResult<ExamPaperAnalysis>> queryPaperAnalysis(String examId){
        // The role is read on each call rather than cached in this task.
        return examService.getPapersAnalysis(examId, TeacherSp.getRole())
                .a(YxSchedulers.applySchedulers());
    }
}

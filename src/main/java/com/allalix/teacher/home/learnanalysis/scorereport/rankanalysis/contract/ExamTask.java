/*
 * Builds the exam-brief request. An ExamService from ServiceCreator is called with the exam ID and
 * the role stored in TeacherSp. A transformer then attaches two schedulers to the returned
 * Flowable before the presenter subscribes.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis.contract;

import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.ExamService;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamBrief;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class ExamTask {

    private ExamService examService;

    public ExamTask() {
        examService = ServiceCreator.create(ExamService.class);
    }

    public Flowable<YxHttpResult<ExamBrief>> queryExam(String examId) {
        // The role is read from TeacherSp on each call rather than kept in this task, so a role
        // change applies to the next query.
        return examService.getExamBrief(examId, TeacherSp.getRole())
                .compose(new FlowableTransformer<YxHttpResult<ExamBrief>, YxHttpResult<ExamBrief>>() {
                    @Override
                    public Publisher<YxHttpResult<ExamBrief>> apply(Flowable<YxHttpResult<ExamBrief>> flowable) {
                        // A scheduler from Schedulers is attached first and the Android
                        // main-thread scheduler second, in this order.
                        return flowable.c(Schedulers.b())
                                .a(AndroidSchedulers.mainThread());
                    }
                });
    }
}

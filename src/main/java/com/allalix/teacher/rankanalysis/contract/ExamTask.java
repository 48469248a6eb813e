/*
 * Builds the request for an exam brief and runs it off the main thread, delivering results back on
 * the Android main thread.
 */
package com.allalix.teacher.rankanalysis.contract;

import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamBrief;
import com.allalix.hfs.repositories.teacher.service.ExamService;

import io.reactivex.Flowable;
import io.reactivex.FlowableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import org.reactivestreams.Publisher;

public class ExamTask {
    private ExamService examService = ServiceCreator.createService(ExamService.class);

    public Flowable<YxHttpResult<ExamBrief>>queryExam(String examId){
       // The second argument is read from TeacherSp on each call to queryExam, so a change to it
       // affects the next query.
       return examService.getExamBrief(examId, TeacherSp.getReportNeedStudentId())
               .compose(new FlowableTransformer<YxHttpResult<ExamBrief>, YxHttpResult<ExamBrief>>() {
                   @Override
                   public Publisher<YxHttpResult<ExamBrief>> apply(Flowable<YxHttpResult<ExamBrief>> upstream) {
                       // The request runs on the io scheduler and emissions arrive on the main
                       // thread, so subscribers may touch views directly.
                       return upstream.subscribeOn(Schedulers.io())
                               .observeOn(AndroidSchedulers.mainThread());
                   }
               });
    }
}

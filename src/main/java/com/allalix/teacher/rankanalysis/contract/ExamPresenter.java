/*
 * Loads an exam brief through ExamTask and hands it to the view. The subscription is registered
 * with the view through addDisposable, so the view can dispose of it.
 */
package com.allalix.teacher.rankanalysis.contract;

import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamBrief;

public class ExamPresenter implements ExamContract.Presenter {

    private ExamContract.View view;
    private ExamTask task = new ExamTask();
    public ExamPresenter(ExamContract.View view) {
        this.view = view;
    }

    @Override
    public void loadExam(String examId) {
        view.addDisposable(task.queryExam(examId).subscribeWith( new YxSubscriber<YxHttpResult<ExamBrief>>(){

            @Override
            public void handleNext(YxHttpResult<ExamBrief> examBriefYxHttpResult) {
               // Results that report failure are dropped silently, so the view is left unchanged.
               if(examBriefYxHttpResult.isSuccess()){
                   view.showExam(examBriefYxHttpResult.getData());
               }
            }
        }));
    }
}

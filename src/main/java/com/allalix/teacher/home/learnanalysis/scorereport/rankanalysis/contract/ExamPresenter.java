/*
 * Requests an exam brief through ExamTask and passes its data to the view when the response
 * reports success. The subscription is handed to the view through addDisposable.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis.contract;

import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamBrief;

public class ExamPresenter implements ExamContract.Presenter {

    private ExamContract.View view;
    private ExamTask task = new ExamTask();

    public ExamPresenter(ExamContract.View view) {
        this.view = view;
    }

    /**
     * 加载考试
     *
     * @param examId 考试ID
     */
    @Override
    public void loadExam(String examId) {
        // A result whose isSuccess() is false causes no view call at all, so the view gets neither
        // data nor an error from this load.
        view.addDisposable(task.queryExam(examId).subscribeWith(new YxSubscriber<YxHttpResult<ExamBrief>>() {
            @Override
            public void onResult(YxHttpResult<ExamBrief> result) {
                if (result.isSuccess()) {
                    view.showExam(result.getData());
                }
            }
        }));
    }

    private void handleParams(Object bundle, String examId, String paperId) {
    }


}

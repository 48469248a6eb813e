/*
 * Loads a remark for one student's answer and routes the outcome to the view, using a
 * StudentAnswerTask that the constructor creates.
 */
package com.allalix.teacher.paperanalysis.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.Remark;
import com.allalix.hfs.repositories.teacher.impl.StudentAnswerTask;
import com.allalix.utils.NetWorkStateUtils;

public class StudentAnswerPresenter implements StudentAnswerContract.Presenter {

    private StudentAnswerContract.StudentAnswerView view;
    private StudentAnswerTask task;

    public StudentAnswerPresenter(StudentAnswerContract.StudentAnswerView view) {
        task = new StudentAnswerTask();
        this.view = view;
    }

    @Override
    public void fetchRemark(String examId, String paperId, String studentId, String questionId) {
        // The request runs on the IO scheduler and delivers its result on the Android main thread.
        // The subscription is handed to the view through addDisposable.
        view.addDisposable(task.getRemark(examId, paperId, questionId, studentId).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<YxHttpResult<Remark>>() {
            @Override
            public void handleNext(YxHttpResult<Remark> remarkYxHttpResult) {
                // A code of 0 is the only success case. Any other outcome, including a null
                // result, first checks connectivity, so being offline shows the no-network state.
                // Otherwise the raw result, which may be null, goes to showError.
                if (remarkYxHttpResult != null && remarkYxHttpResult.getCode() == 0) {
                    view.showRemark(remarkYxHttpResult.getData());
                } else {
                    if (!NetWorkStateUtils.isNetworkAvailable(view.getContext())) {
                        view.showNoNetwork();
                    } else {
                        view.showError(remarkYxHttpResult);
                    }
                }

            }
        }));
    }
}

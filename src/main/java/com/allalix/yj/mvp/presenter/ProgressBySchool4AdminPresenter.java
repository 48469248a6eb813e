/*
 * Fetches school-level progress for a subject and delivers it to the admin school-progress view in
 * one of two modes, chosen by the caller's isResult flag. In result mode the raw YxHttpResult goes
 * to showSchoolProgressResult whatever its outcome. Otherwise success and failure are split
 * between showSchoolProgress and showSchoolProgressError.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.SchoolItem4Progress;
import com.allalix.hfs.repositories.yuejuan.impl.Progress4AdminTask;
import com.allalix.yj.mvp.contract.Progress4AdminContract;

public class ProgressBySchool4AdminPresenter implements Progress4AdminContract
        .ProgressBySchool4AdminBasePresenter{
    /**
     * The view and task are set once in the constructor, and a new Progress4AdminTask is created
     * for each presenter.
     */
    private Progress4AdminContract.ProgressBySchool4AdminView schoolProgressView;
    private Progress4AdminTask schoolProgressTask;

    public ProgressBySchool4AdminPresenter(
            Progress4AdminContract.ProgressBySchool4AdminView progressBySchool) {
        schoolProgressView = progressBySchool;
        schoolProgressTask = new Progress4AdminTask();
    }

    /**
     * isResult is not sent to getSchoolProgress; it only selects the view method. For example,
     * with a failed result, isResult true still calls showSchoolProgressResult, while false calls
     * showSchoolProgressError with the same result.
     */
    @Override
    public void loadSchoolProgress(long subjectId, boolean isResult) {
        if (schoolProgressView != null) {
            schoolProgressView.addDisposable(
                    schoolProgressTask.getSchoolProgress(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<SchoolItem4Progress>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<SchoolItem4Progress> schoolItem4ProgressYxHttpResult) {
                                    if(isResult) {
                                        schoolProgressView.showSchoolProgressResult
                                                (schoolItem4ProgressYxHttpResult);
                                    }else{
                                        if(schoolItem4ProgressYxHttpResult.isSuccess()) {
                                            schoolProgressView.showSchoolProgress
                                                    (schoolItem4ProgressYxHttpResult.getData());
                                        }else{
                                            schoolProgressView.showSchoolProgressError
                                                    (schoolItem4ProgressYxHttpResult);
                                        }
                                    }
                                }
                            }));
        }
    }
}

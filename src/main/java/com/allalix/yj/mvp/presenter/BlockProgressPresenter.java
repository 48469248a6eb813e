/*
 * Loads block progress detail for an exam and subject through OperationTask and hands it to a
 * BlockProgressView, registering the subscription with the view through addDisposable.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.ProgressBlockDetail;
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask;
import com.allalix.yj.mvp.contract.BlockProgressContract;

public class BlockProgressPresenter implements BlockProgressContract.BlockProgressBasePresenter {
    private BlockProgressContract.BlockProgressView view;
    private OperationTask operationTask;

    public BlockProgressPresenter(BlockProgressContract.BlockProgressView view) {
        this.view = view;
        operationTask = new OperationTask();
    }

    /**
     * Does nothing without a view. Success passes getData() to showBlockProgress, and failure
     * passes the whole result to showBlockProgressError.
     */
    @Override
    public void loadBlockProgress(long examId,long subjectId) {
        if (view != null) {
            view.addDisposable(operationTask.getProgressBlockDetail(examId,subjectId).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<YxHttpResult<ProgressBlockDetail>>() {
                @Override
                public void handleNext(YxHttpResult<ProgressBlockDetail> progressBlockDetailYxHttpResult) {
                    // A null response is ignored, so the view gets neither a success nor an error
                    // call.
                    if (progressBlockDetailYxHttpResult!=null){
                        if (progressBlockDetailYxHttpResult.isSuccess()){
                            view.showBlockProgress(progressBlockDetailYxHttpResult.getData());
                        }else{
                            view.showBlockProgressError(progressBlockDetailYxHttpResult);
                        }
                    }
                }
            }));
        }
    }
}

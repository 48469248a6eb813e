/*
 * Fetches BlockYiNanType data for an exam and subject and shows it on the view, with a progress
 * indicator around the request. The indicator is shown before subscribing and hidden in doFinally,
 * so it is dismissed whether the stream completes, fails or is disposed.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockYiNanType;
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask;
import com.allalix.yj.mvp.contract.BlockYiNanTypeContract;

import io.reactivex.functions.Action;

public class BlockYiNanTypePresenter implements BlockYiNanTypeContract.Presenter {
    private BlockYiNanTypeContract.View view;
    private OperationTask operationTask;

    public BlockYiNanTypePresenter(BlockYiNanTypeContract.View view) {
        this.view = view;
        operationTask = new OperationTask();
    }

    @Override
    public void loadYiNanType(long examId, long subjectId) {
        // The null check covers both showProgress and the subscription, so the indicator is never
        // shown without the doFinally that hides it.
        if (view != null) {
            view.showProgress();
            view.addDisposable(operationTask.getBlockYiNanType(examId, subjectId).compose(YxSchedulers.applyIoAndroidSchedulers()).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    view.dismissProgress();
                }
            }).subscribeWith(new YxSubscriber<YxHttpResult<BlockYiNanType>>() {
                @Override
                public void handleNext(YxHttpResult<BlockYiNanType> blockYiNanTypeYxHttpResult) {
                    if (blockYiNanTypeYxHttpResult != null) {
                        if (blockYiNanTypeYxHttpResult.isSuccess()) {
                            view.showYiNanType(blockYiNanTypeYxHttpResult.getData());
                        } else {
                            view.showYiNanTypeError(blockYiNanTypeYxHttpResult);
                        }
                    } else {
                        // A null response becomes YxHttpResult.defaultResult(), so
                        // showYiNanTypeError always gets a non-null result.
                        view.showYiNanTypeError(YxHttpResult.defaultResult());
                    }

                }
            }));
        }
    }
}

/*
 * Fetches the block list for a subject through Progress4AdminTask and shows it as tabs on the
 * admin block-progress view, or passes a failed result to the view's error method. The single
 * method checks the view, applies the shared schedulers and registers the subscription with the
 * view.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockList4Tab;
import com.allalix.hfs.repositories.yuejuan.impl.Progress4AdminTask;
import com.allalix.yj.mvp.contract.Progress4AdminContract;

import java.util.List;

public class ProgressByBlock4AdminPresenter implements
        Progress4AdminContract.ProgressByBlock4AdminBasePresenter {
    /**
     * Both references are set once in the constructor, and a new Progress4AdminTask is created for
     * each presenter.
     */
    private Progress4AdminContract.ProgressByBlock4AdminView blockView;
    private Progress4AdminTask blockTask;

    public ProgressByBlock4AdminPresenter(Progress4AdminContract.ProgressByBlock4AdminView
            view) {
        blockView = view;
        blockTask = new Progress4AdminTask();
    }

    /**
     * Success hands getData() straight to showBlockTabs, including a null or empty list. Failure
     * passes the whole result rather than only its message.
     */
    @Override
    public void loadAdminBlockProgress(long subjectId) {
        if (blockView != null) {
            blockView.addDisposable(
                    blockTask.getBlockList(subjectId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<List<BlockList4Tab>>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<List<BlockList4Tab>> listYxHttpResult) {
                                    if (listYxHttpResult.isSuccess()) {
                                        blockView.showBlockTabs(listYxHttpResult.getData());
                                    } else {
                                        blockView.showBlockProgressError(listYxHttpResult);
                                    }
                                }
                            }));
        }
    }
}

/*
 * Loads one block's progress for a subject id and block id through
 * Progress4AdminTask.getBlockProgress and shows it on the admin block-detail view. Success passes
 * the BlockItem4Progress data to showBlockDetailProgress, and failure passes the whole result to
 * showBlockDetailError.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItem4Progress;
import com.allalix.hfs.repositories.yuejuan.impl.Progress4AdminTask;
import com.allalix.yj.mvp.contract.Progress4AdminContract;

public class ProgressByBlockDetail4AdminPresenter implements
        Progress4AdminContract
        .ProgressByBlockDetail4AdminBasePresenter {
    /**
     * The view and task are set once in the constructor, and the callback uses the view without
     * checking it again.
     */
    private Progress4AdminContract.ProgressByBlockDetail4AdminView blockDetailView;
    private Progress4AdminTask blockDetailTask;

    public ProgressByBlockDetail4AdminPresenter(Progress4AdminContract
            .ProgressByBlockDetail4AdminView view) {
        blockDetailView = view;
        blockDetailTask = new Progress4AdminTask();
    }

    /**
     * Nothing is requested if the view is null. Otherwise the subscription is handed to the view
     * through addDisposable, and the result is split on isSuccess.
     */
    @Override
    public void loadBlockDetailProgress(long subjectId, long blockId) {
        if (blockDetailView != null) {
            blockDetailView.addDisposable(
                    blockDetailTask.getBlockProgress(subjectId, blockId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<BlockItem4Progress>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<BlockItem4Progress> blockItem4ProgressYxHttpResult) {
                                    if (blockItem4ProgressYxHttpResult.isSuccess()) {
                                        blockDetailView.showBlockDetailProgress(
                                                blockItem4ProgressYxHttpResult.getData());
                                    } else {
                                        blockDetailView.showBlockDetailError
                                                (blockItem4ProgressYxHttpResult);
                                    }
                                }
                            }));
        }
    }
}

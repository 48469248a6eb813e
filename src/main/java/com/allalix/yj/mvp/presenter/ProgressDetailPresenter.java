/*
 * Loads a progress detail for a subject and biz id through Progress4AdminTask.getBlockProgress and
 * shows it on the progress-detail view. Success passes the data to showProgressDetail, and a
 * failed result goes whole to showProgressDetailError. A null result is replaced by
 * YxHttpResult.defaultResult(), so the error method still receives a result object.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItem4Progress;
import com.allalix.hfs.repositories.yuejuan.impl.Progress4AdminTask;
import com.allalix.yj.mvp.contract.ProgressDetailContract;

public class ProgressDetailPresenter implements ProgressDetailContract.Presenter {
    private ProgressDetailContract.View detailView;
    private Progress4AdminTask detailTask;

    public ProgressDetailPresenter(ProgressDetailContract.View view){
        detailView = view;
        detailTask = new Progress4AdminTask();
    }

    /**
     * bizId goes into the same argument position of getBlockProgress that
     * ProgressByBlockDetail4AdminPresenter fills with a block id.
     */
    @Override
    public void loadProgressDetail(long subjectId, long bizId) {
        if(detailView!=null){
            detailView.addDisposable(
                    detailTask.getBlockProgress(subjectId, bizId)
                            .compose(YxSchedulers.applySchedulers())
                            .subscribeWith(new YxSubscriber<YxHttpResult<BlockItem4Progress>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<BlockItem4Progress> blockItem4ProgressYxHttpResult) {
                                    if(blockItem4ProgressYxHttpResult!=null){
                                        if(blockItem4ProgressYxHttpResult.isSuccess()){
                                            detailView.showProgressDetail(blockItem4ProgressYxHttpResult.getData());
                                        }else{
                                            detailView.showProgressDetailError(blockItem4ProgressYxHttpResult);
                                        }
                                    }else{
                                        detailView.showProgressDetailError(YxHttpResult.defaultResult());
                                    }

                                }
                            })
            );
        }
    }
}

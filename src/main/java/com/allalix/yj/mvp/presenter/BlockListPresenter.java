/*
 * Sends three block requests for a BlockListView through one OperationTask and maps each response
 * to a success or error call on the view. Each method does nothing when the view is null. Each
 * registers its subscription with the view through addDisposable after composing
 * YxSchedulers.applyIoAndroidSchedulers(). A response is checked for null first and then for
 * isSuccess().
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItemList;
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormal;
import com.allalix.yj.mvp.contract.BlockListContract;

public class BlockListPresenter implements BlockListContract.BlockListBasePresenter {
    private BlockListContract.BlockListView view;
    private OperationTask operationTask;

    public BlockListPresenter(BlockListContract.BlockListView view) {
        this.view = view;
        operationTask = new OperationTask();
    }

    /**
     * Requests the subject's block items filtered by badStatus and shows the BlockItemList on
     * success. A failed response is passed whole to showBlockListError, so the view can read its
     * code and message.
     */
    @Override
    public void updateBlockStatus(long subjectId,boolean badStatus) {
        if (view!=null){
            view.addDisposable(operationTask.getBlockItems(subjectId,badStatus).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<YxHttpResult<BlockItemList>>() {
                @Override
                public void handleNext(YxHttpResult<BlockItemList> blockItemListYxHttpResult) {
                    if (blockItemListYxHttpResult!=null){
                        if (blockItemListYxHttpResult.isSuccess()){
                            view.showBlockList(blockItemListYxHttpResult.getData());
                        }else {
                            view.showBlockListError(blockItemListYxHttpResult);
                        }
                    }else {
                        // A null response is replaced with YxHttpResult.defaultResult(), so
                        // showBlockListError always receives a result object.
                        view.showBlockListError(YxHttpResult.defaultResult());
                    }
                }
            }));
        }
    }

    /**
     * Calls checkAvailable for the subject and reports only refresh completion or an error,
     * without fetching a list here. Only a successful response whose Boolean data is true reaches
     * showBlockRefreshComplete. False data, a failed response and a null response all end in
     * showBlockError.
     */
    @Override
    public void loadBlockList(long subjectId) {
        if (view!=null){
            view.addDisposable(operationTask.checkAvailable(subjectId).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<YxHttpResult<Boolean>>() {
                @Override
                public void handleNext(YxHttpResult<Boolean> listYxHttpResult) {
                    if (listYxHttpResult!=null){
                        if (listYxHttpResult.isSuccess()){
                            if (listYxHttpResult.getData()){
                                view.showBlockRefreshComplete();
                            }else {
                                view.showBlockError();
                            }
                        }else {
                            view.showBlockError();
                        }
                    }else {
                        view.showBlockError();
                    }
                }
            }));
        }
    }

    /**
     * Sends the reject request for the exam and subject. On success the view is told to show its
     * empty state, and on failure or a null response it shows the block error.
     */
    @Override
    public void rejectAbnormalBlock(long examId,long subjectId,RejectAbnormal reject) {
        if (view!=null){
            view.addDisposable(operationTask.rejectAbnormal(examId,subjectId,reject).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<YxHttpResult<Object>>() {
                @Override
                public void handleNext(YxHttpResult<Object> listYxHttpResult) {
                    if (listYxHttpResult!=null){
                        if (listYxHttpResult.isSuccess()){
                            view.showBlockEmpty();
                        }else {
                            view.showBlockError();
                        }
                    }else {
                        view.showBlockError();
                    }
                }
            }));
        }
    }
}

/*
 * Loads a HistoryList for a job, subject, compoundId and user through OperationTask and shows its
 * items on a HistoryView, sorted by descending index.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryItem;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryList;
import com.allalix.hfs.repositories.yuejuan.impl.OperationTask;
import com.allalix.yj.mvp.contract.HistoryContract;

import io.reactivex.functions.Action;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HistoryPresenter implements HistoryContract.HistoryBasePresenter {
    private HistoryContract.HistoryView view;
    private OperationTask operationTask;

    public HistoryPresenter(HistoryContract.HistoryView view) {
        this.view = view;
        operationTask = new OperationTask();
    }

    /**
     * doFinally calls dismissProgress on completion, error or disposal, though this method never
     * calls showProgress. A null response, or a success with null data, triggers no other view
     * call.
     */
    @Override
    public void loadHistory(long jobId,long subjectId,String compoundId,int userId) {
        if (view!=null){
            view.addDisposable(operationTask.getHistoryList(jobId,subjectId,compoundId,userId).compose(YxSchedulers.applyIoAndroidSchedulers()).doFinally(new Action() {
                @Override
                public void run() throws Exception {
                    view.dismissProgress();
                }
            }).subscribeWith(new YxSubscriber<YxHttpResult<HistoryList>>() {
                @Override
                public void handleNext(YxHttpResult<HistoryList> listYxHttpResult) {
                    if (listYxHttpResult!=null){
                        if (listYxHttpResult.isSuccess()){
                            if (listYxHttpResult.getData()!=null){
                                view.showHistoryList(sortByIndex(listYxHttpResult.getData().getItems()));
                            }
                        }else {
                            view.showHistoryError(listYxHttpResult);
                        }
                    }
                }
            }));
        }
    }

    /**
     * Sorts the list in place, highest index first, and returns the same list. Equal indexes keep
     * their order because Collections.sort is stable.
     */
    private List<HistoryItem> sortByIndex(List<HistoryItem> items) {
        Collections.sort(items, new Comparator<HistoryItem>() {
            @Override
            public int compare(HistoryItem a, HistoryItem b) {
                if (a.getIndex() > b.getIndex()) {
                    return -1;
                } else if (a.getIndex() < b.getIndex()) {
                    return 1;
                }
                return 0;
            }
        });
        return items;
    }
}

/*
 * Loads quality data for one block of an exam subject through MonitorTask and shows it on the
 * view, registering the subscription through addDisposable.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockQuality;
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask;
import com.allalix.yj.mvp.contract.MonitorDetailContact;

public class MonitorDetailPresenter implements MonitorDetailContact.Presenter {
    private MonitorDetailContact.View view;
    private MonitorTask monitorTask;

    public MonitorDetailPresenter(MonitorDetailContact.View view) {
        this.view = view;
        monitorTask = new MonitorTask();
    }

    /**
     * Does nothing without a view. Success passes getData() to showMonitorBlockQuality, failure
     * passes the whole result to showMonitorDetailError, and a null response calls neither.
     */
    @Override
    public void loadMonitorBlockQuality(long examId,long subjectId,long blockId) {
        if (view!=null){
            view.addDisposable(monitorTask.getBlockQuality(examId,subjectId,blockId).compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(new YxSubscriber<YxHttpResult<MonitorBlockQuality>>() {
                @Override
                public void handleNext(YxHttpResult<MonitorBlockQuality> listYxHttpResult) {
                    if (listYxHttpResult!=null){
                        if (listYxHttpResult.isSuccess()){
                            view.showMonitorBlockQuality(listYxHttpResult.getData());
                        }else {
                            view.showMonitorDetailError(listYxHttpResult);
                        }
                    }
                }
            }));
        }
    }
}

/*
 * Loads the school list for a uid from MonitorTask and shows it on the school view, wrapping the
 * request in a progress indicator. On success, a synthetic entry is inserted at the front of a
 * non-empty list before display. On failure, the whole result is passed to showSchoolError.
 */
package com.allalix.yj.mvp.presenter;

import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.common.base.rxjava.YxSubscriber;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.School;
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask;
import com.allalix.yj.mvp.contract.MonitorSchoolContact;

import io.reactivex.functions.Action;

import java.util.List;

public class MonitorSchoolPresenter implements MonitorSchoolContact.Presenter{
    /**
     * The view and task are set once in the constructor, and the callbacks use schoolView without
     * checking it again.
     */
    private MonitorSchoolContact.View schoolView;
    private MonitorTask schoolTask;

    public MonitorSchoolPresenter(MonitorSchoolContact.View view) {
        schoolView = view;
        schoolTask = new MonitorTask();
    }

    /**
     * showProgress runs before the request, and the doFinally Action dismisses it after
     * completion, error or disposal, so the indicator does not outlive the stream.
     */
    @Override
    public void loadMonitorSchoolList(long uid) {
        if(schoolView!=null){
            schoolView.showProgress();
            schoolView.addDisposable(
                    schoolTask.getSchools(uid)
                            .compose(YxSchedulers.applySchedulers())
                            .doFinally(new Action() {
                                @Override
                                public void run() throws Exception {
                                    schoolView.dismissProgress();
                                }
                            })
                            .subscribeWith(new YxSubscriber<YxHttpResult<List<School>>>() {
                                @Override
                                public void handleNext(
                                        YxHttpResult<List<School>> listYxHttpResult) {
                                    if(listYxHttpResult!=null){
                                        if (listYxHttpResult.isSuccess()) {
                                            // The list returned by getData() is changed in place
                                            // and then shown. For a response of [A, B], the view
                                            // receives [entry named "全部" with school id -1, A, B].
                                            // A null or empty list is passed on unchanged, with no
                                            // extra entry.
                                            List<School> list = listYxHttpResult.getData();
                                            // prepend an "all schools" entry
                                            if (list!=null && list.size()>0) {
                                                School schoolBean = new School();
                                                schoolBean.setName("全部");
                                                schoolBean.setSchoolid(-1L);
                                                list.add(0, schoolBean);
                                            }
                                            schoolView.showSchoolList(list);

                                        } else {
                                            schoolView.showSchoolError(listYxHttpResult);
                                        }
                                    }
                                }
                            }));
        }
    }
}

/*
 * Loads the class list for one question through MonitorTask and shows either the list or the
 * response message. Progress is shown before the call and dismissed in onFinally, and the query is
 * subscribed on the IO scheduler.
 */
package com.allalix.yj.mvp.presenter

import com.github.salomonbrys.kodein.instance
import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.di.kodein
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask
import com.allalix.hfs.repositories.yuejuan.request.SubjectStatusReq
import com.allalix.yj.mvp.contract.ClassInfoContract
import io.reactivex.schedulers.Schedulers

class ClassInfoPresenter(override val view: ClassInfoContract.ClassInfoView,
                         val task: MonitorTask = kodein.instance()) : ClassInfoContract.Presenter {

    override fun getClassInfo(questionId: Long) {
        view.showProgress()
        task.getClassInfo(SubjectStatusReq(questionId))
                .subscribeOn(Schedulers.io())
                .uiSubscribeBy(onFinally = {
                    view.dismissProgress()
                }, onNext = {
                    if (it.isSuccess && it.data != null) {
                        view.showClassInfoList(it.data)
                    } else {
                        view.showErrorMsg(it.msg)
                    }
                })
    }

}

/*
 * Presenter that saves and loads the SMS notification receivers through MonitorTask, running each
 * request on the IO scheduler and handing the result back to the view. Both methods share one
 * pattern: they show progress, subscribe, and dismiss it in onFinally. On failure they toast the
 * server message if the device is online, otherwise a fixed network hint.
 */
package com.allalix.yj.mvp.presenter

import com.github.salomonbrys.kodein.instance
import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.di.kodein
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask
import com.allalix.hfs.repositories.yuejuan.request.SMSReceiversReq
import com.allalix.hfs.utils.NetWorkUtils
import com.allalix.yj.mvp.contract.SMSReceiversContract
import io.reactivex.schedulers.Schedulers

/**
 * 短信通知接收人，Presenter
 */
class SMSReceiversPresenter(val view: SMSReceiversContract.SMSReceiversView, val task: MonitorTask = kodein.instance()) : SMSReceiversContract.SMSReceiversBasePresenter {

    /**
     * 编辑短信通知接收人
     */
    override fun saveSMSReceivers(smsReceiversReq: SMSReceiversReq) {
        // Progress is shown before subscribing and closed only in onFinally, so it is dismissed on
        // success, failure or error alike.
        view.showProgress()
        task.savaSMSReceivers(smsReceiversReq).subscribeOn(Schedulers.io()).uiSubscribeBy(onFinally = { view.dismissProgress() }) {
            if (it.isSuccess()) {
                view.showSendSuccess()
            } else {
                // When offline, the fixed network hint replaces the server message.
                if (NetWorkUtils.isNetworkConnected(view.getContext())) {
                    view.toast(it.message)
                } else {
                    view.toast("网络开小差，请检查网络~")
                }
            }

        }
    }

    /**
     * 获取当前短信接收人列表
     */
    override fun querySMSReceivers(id: Long) {
        view.showProgress()
        task.querySMSReceivers(id).subscribeOn(Schedulers.io()).uiSubscribeBy(onFinally = { view.dismissProgress() }) {
            // A success with null data also lands in the failure branch and toasts the response
            // message.
            if (it.isSuccess() && it.data != null) {
                view.showSmsReceivers(it.data)
            } else {
                if (NetWorkUtils.isNetworkConnected(view.getContext())) {
                    view.toast(it.message)
                } else {
                    view.toast("网络开小差，请检查网络~")
                }
            }
        }
    }
}

/*
 * Pairs a view that lists SMSReceiver items and confirms a send with a presenter that saves
 * receivers from a request object and queries them by id.
 */
package com.allalix.yj.mvp.contract

import android.content.Context
import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.yuejuan.entities.SMSReceiver
import com.allalix.hfs.repositories.yuejuan.request.SMSReceiversReq

interface SMSReceiversContract {
    interface SMSReceiversView: BaseView {

        fun showSmsReceivers(items: MutableList<SMSReceiver>?)

        fun showSendSuccess()

        fun getContext(): Context
    }

    interface SMSReceiversBasePresenter {

        fun saveSMSReceivers(smsReceiversReq: SMSReceiversReq)

        fun querySMSReceivers(id: Long)

    }
}

package com.allalix.yj.mvp.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.yuejuan.entities.SMSReceiver
import com.allalix.hfs.repositories.yuejuan.request.SMSReceiversReq

interface SMSReceiversContract {
    interface SMSReceiversView: BaseView {

        fun showSmsReceivers(items: MutableList<SMSReceiver>?)

        fun showSendSuccess()
    }

    interface SMSReceiversBasePresenter {

        fun sendSmsToReceivers(smsInfo: SMSReceiversReq)

        fun removeSmsReceiver(id: Long)

    }
}

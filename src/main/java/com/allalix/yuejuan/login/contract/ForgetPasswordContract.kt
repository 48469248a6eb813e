package com.allalix.yuejuan.login.contract

import android.content.Context
import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.yuejuan.request.ResetPwdReq

interface ForgetPasswordContract {

    interface ForgetPassWordView : BaseView {

        fun context(): Context

        fun showLoading() = showProgress()

        fun onCaptchaSent()

        fun onResetSuccess()
    }

    interface ForgetPassWordBasePresenter {

        fun sendCaptcha(phone: String?, platform: String)

        fun resetPassword(resetPwdReq: ResetPwdReq)
    }
}

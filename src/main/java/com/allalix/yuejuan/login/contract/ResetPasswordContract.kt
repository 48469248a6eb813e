package com.allalix.yuejuan.login.contract

import com.allalix.common.base.BaseView

interface ResetPasswordContract {

    interface ResetPasswordView : BaseView {

        fun showLoading() = showProgress()

        fun finishPage()

        fun navigateToLogin()
    }

    interface ResetPasswordBasePresenter {

        fun resetPassword(newPwd: String, againInput: String)

        fun changePassword(oldPassword: String, newPwd: String, againInput: String)
    }
}

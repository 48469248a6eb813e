/*
 * RxJava Action whose run only hides the given view's loading indicator.
 */
package com.allalix.yuejuan.login.presenter

import com.allalix.common.base.BaseView

import io.reactivex.functions.Action

internal class RefreshVerifyCodeAction(private val view: BaseView) : Action {

    override fun run() {
        view.hideLoading()
    }

}

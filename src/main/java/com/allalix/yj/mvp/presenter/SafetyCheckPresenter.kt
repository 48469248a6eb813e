/*
 * Presenter for the safety check: sendCode requests a verification code through MonitorTask on the
 * IO scheduler and maps the response to view actions by matching exact message strings and the
 * data's errCode. When a picture captcha is required or was wrong, it calls getPictureCaptcha with
 * the URL from the response data, and the fetched image is passed to the view together with that
 * URL.
 */
package com.allalix.yj.mvp.presenter

import com.github.salomonbrys.kodein.instance
import com.allalix.base.uiSubscribeBy
import com.allalix.hfs.di.kodein
import com.allalix.hfs.repositories.yuejuan.impl.MonitorTask
import com.allalix.yj.mvp.contract.SafetyCheckPresent
import com.allalix.yj.mvp.contract.SafetyCheckView
import io.reactivex.schedulers.Schedulers

class SafetyCheckPresenter(
    val view: SafetyCheckView,
    val task: MonitorTask = kodein.instance()
) : SafetyCheckPresent {
    override fun sendCode(bindPhone: String, captcha: String, captchaType: String, operation: String) {
        task.sendCode(bindPhone, captcha, captchaType, operation)
            .subscribeOn(Schedulers.io())
            .uiSubscribeBy {
                val msg = it.message
                // This runs before the branches below and independently of them, so a success with
                // an empty captcha leaves the dialog open.
                if (it.isSuccess() && captcha.isNotEmpty()) {
                    view.hideSafetyDialog()
                }
                // Branches are tested in order, so a response with data passes the check even if
                // its message matches a later case.
                if (it.haveData()) {
                    view.clearSafetyState()
                    view.onSafetyCheckPassed()
                } else if (msg == "用户未绑定手机") {
                    view.toast("未绑定手机号，请到网页版绑定手机号后操作")
                } else if (msg == "请填写图片验证码" || msg == "图片验证码错误") {
                    if (msg == "图片验证码错误") {
                        view.toast("验证码不正确")
                    }
                    // A new captcha image is requested only when the response carries data; its
                    // url may be null and is passed on as is.
                    it.data?.let { data ->
                        getPictureCaptcha(data.url)
                    }
                } else if (it.data?.errCode == "2000") {
                    view.hideSafetyDialog()
                    view.toast("该手机号今日验证码次数已用完，请明日再试")
                } else {
                    // Every remaining outcome, including failures with other messages, ends here.
                    view.showSafetyCheckDone()
                }
            }

    }

    /**
     * Shows the captcha only when the response has data; otherwise nothing happens, with no
     * progress indicator and no toast.
     */
    fun getPictureCaptcha(url: String?) {
        task.getCaptcha(url)
            .subscribeOn(Schedulers.io())
            .uiSubscribeBy {
                if (it.haveData()) {
                    view.showSafetyCaptcha(it, url)
                }
            }
    }


}

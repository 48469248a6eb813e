/*
 * Runs a forgot-password screen: it checks a phone number, requests a captcha for it, and submits
 * a password reset, reporting each outcome back through the view. Both requests do their work on
 * an IO scheduler and deliver results on the Android main thread. The loading indicator is shown
 * before subscribing and hidden in doFinally, whether the request succeeds or fails. Each
 * subscription is handed to the view through addDisposable, and a response code of 0 counts as
 * success.
 */
package com.allalix.yuejuan.login.presenter

import com.allalix.common.CommonApp
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.impl.ChangePwdTask
import com.allalix.hfs.repositories.teacher.impl.ProfileTask
import com.allalix.hfs.repositories.yuejuan.entities.GetCaptchaResult
import com.allalix.hfs.repositories.yuejuan.request.ResetPwdReq
import com.allalix.utils.CommonUtils
import com.allalix.yuejuan.login.R
import com.allalix.yuejuan.login.contract.ForgetPasswordContract

/**
 * The two tasks default to new instances, but callers can pass in their own.
 */
class ForgetPasswordPresenter(
    private val view:ForgetPasswordContract.ForgetPassWordView,
    private val profileTask: ProfileTask = ProfileTask(),
    private val changePwdTask: ChangePwdTask = ChangePwdTask()
):ForgetPasswordContract.ForgetPassWordBasePresenter{

    override fun sendCaptcha(phone: String?, platform: String) {
        // A null or empty phone stops here with the account-empty message, before any format check
        // or request.
        if(phone.isNullOrEmpty()){
            view.showToast(view.context().getString(R.string.login_account_is_empty))
            return
        }
        if (!CommonUtils.isMobileNumber(phone)) {
            view.showToast(view.context().getString(R.string.pl_input_right_phone_number))
            return
        }
        view.showLoading()
        val commApp = CommonApp.getInstance()
        // The captcha request also carries the client type taken from the CommonApp singleton.
        view.addDisposable(profileTask.getCaptcha(phone, platform, commApp.clientType)
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .doFinally { view.hideLoading()}
            .subscribeWith(object :YxSubscriber<YxHttpResult<GetCaptchaResult>>(){
            override fun handleNext(t: YxHttpResult<GetCaptchaResult>?) {
                if(t != null){
                    if(t.code == 0){
                        view.showToast("验证码已发送")
                        view.onCaptchaSent()
                    } else {
                        view.showToast(t.message)
                    }
                } else {
                    // A null result shows a generic failure toast instead of a server message.
                    view.showToast("获取验证码失败，请稍后重试~")
                }
            }
        }))
    }

    /**
     * The request is sent as given, with no local validation.
     */
    override fun resetPassword(resetPwdReq: ResetPwdReq) {
        view.showLoading()
        view.addDisposable(changePwdTask.resetPassword(resetPwdReq)
            .compose(YxSchedulers.applyIoAndroidSchedulers())
            .doFinally { view.hideLoading()}
            .subscribeWith(object : YxSubscriber<YxHttpResult<Any>>(){
            override fun handleNext(t: YxHttpResult<Any>) {
                if(t.code == 0){
                    view.showToast("修改密码成功")
                    // The new password is stored only after the server returns code 0, and before
                    // onResetSuccess is called.
                    CommonSp.setPassword(resetPwdReq.password)
                    view.onResetSuccess()
                } else {
                    // A failed reset with a null or empty message shows no toast at all.
                    if(!t.message.isNullOrEmpty()){
                        view.showToast(t.message)
                    }
                }
            }
        }))
    }
}

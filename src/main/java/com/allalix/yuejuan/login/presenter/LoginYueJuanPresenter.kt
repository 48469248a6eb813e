/*
 * Runs the login screens' server calls: account lookup, credential checks, captcha fetching and
 * phone or picture login. It uses ScanLoginTask and AuthLoginTask, hands every subscription to
 * baseView.addDisposable, and reports back through caller callbacks plus BaseView progress and
 * toast hooks. Captcha handling takes two steps: fetchCaptchaImage or refreshVerifyCode first
 * obtain a captcha code, then loadCaptchaImage downloads and decodes the image for it. Results of
 * phoneLogin and pictureLogin both pass through loginResultFunc, which on success can persist the
 * session into CommonSp, YueJuanSp and TeacherSp and then route to the success screen.
 */
package com.allalix.yuejuan.login.presenter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.text.TextUtils
import android.util.Base64
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.common.CommonApp
import com.allalix.common.base.BaseView
import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.common.base.rxjava.YxSubscriber
import com.allalix.hfs.cache.sharepreference.CommonSp
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.cache.sharepreference.YueJuanSp
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.impl.AuthLoginTask
import com.allalix.hfs.repositories.teacher.impl.ScanLoginTask
import com.allalix.hfs.repositories.yuejuan.entities.AuthLoginResult
import com.allalix.hfs.repositories.yuejuan.entities.ImageVerifyResult
import com.allalix.hfs.repositories.yuejuan.entities.LoginResult
import com.allalix.hfs.repositories.yuejuan.entities.LoginVerifyResult
import com.allalix.hfs.repositories.yuejuan.entities.VerifyCodeResult
import com.allalix.yuejuan.login.LoginService
import com.allalix.yuejuan.login.contract.LoginContract
import io.reactivex.Flowable
import io.reactivex.functions.Action
import io.reactivex.schedulers.Schedulers

/**
 * The view may be null; it is only read through safe calls, except in navigateToLoginSuccess,
 * which is reached only from inside such a safe call. Both tasks can be injected, which lets other
 * implementations stand in for the defaults.
 */
class LoginYueJuanPresenter(
    private val view: LoginContract.LoginView?,
    private val scanLoginTask: ScanLoginTask = ScanLoginTask(),
    private val authLoginTask: AuthLoginTask = AuthLoginTask()
) : LoginContract.LoginBasePresenter {

    /**
     * Code 0 means success. sucFuc runs first, before anything is stored, so the caller's callback
     * sees state from before this login. With needNavigate false nothing is saved and no routing
     * happens. Any other code reports that code to failure and toasts the server message.
     */
    private val loginResultFunc = { platform: String, it: YxHttpResult<LoginResult>, sucFuc: (LoginResult?, Boolean) -> Unit, failure: (Int) -> Unit, baseView: BaseView, needNavigate: Boolean ->
        if (it.code == 0) {
            sucFuc(it.data, needNavigate)
            if (needNavigate) {
                it.data?.apply {
                    // With a null user, the user id and user space are skipped, but the token, the
                    // user, the flags and the teacher status are still saved.
                    user?.let { user ->
                        CommonSp.setYjUd(user.userId)
                        // The user id is stored first and the user space is switched right after
                        // it, both before the token is saved.
                        CommonSp.switchUserSpace(user.userId.toString())
                    }

                    YueJuanSp.saveToken(token)
                    YueJuanSp.saveUser(user)
                    //登录后保存用户标记
                    CommonSp.setLogined(true)
                    CommonSp.setLoggedPlatform(platform)

                    TeacherSp.setTeacherStatus(teacherStatus)

                    view?.apply {
                        // The view decides who handles success: true lets the view handle it
                        // itself, false routes through the login-success service.
                        if (interceptLoginSuccess()) {
                            handleLoginSuccess()
                        } else {
                            navigateToLoginSuccess()
                        }
                    }
                }
            }
        } else {
            failure(it.code)
            baseView.toast(it.msg)
        }
    }

    /**
     * Both account and password must be non-empty. Otherwise failure(-1) runs at once, with no
     * progress shown and no request sent. A null extra is sent as the platform "".
     */
    override fun queryAccount(baseView: BaseView, account: String?, password: String?, extra: String?, suc: (List<AuthLoginResult>?) -> Unit, failure: (Int) -> Unit) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            baseView.showProgress()

            authLoginTask.also {
                // doFinally hides the progress indicator however the stream ends, whether it
                // completes, fails or is disposed.
                baseView.addDisposable(it.login(account = account ?: "", password = password
                        ?: "", platform = extra
                        ?: "", prod = CommonApp.getInstance().prod).compose(YxSchedulers.applyIoAndroidSchedulers()).doFinally(Action { baseView.dismissProgress() }).subscribeWith(object : YxSubscriber<YxHttpResult<List<AuthLoginResult>>>() {
                    override fun handleNext(t: YxHttpResult<List<AuthLoginResult>>) {
                        // A code 0 reply with null data still counts as failure and reaches
                        // failure(0) with the server message.
                        if (t.code == 0 && t.data != null) {
                            suc(t.data!!)
                        } else {
                            failure(t.code)
                            baseView.toast(t.msg)
                        }
                    }
                }))
            }
        } else {
            failure(-1)
        }
    }

    /**
     * Works like verifyUserInfoCallback but shows progress and leaves the reply to
     * UserInfoVerifySubscriber. That subscriber receives the raw password and the mobile code,
     * while the server gets the Base64 form.
     */
    override fun verifyUserInfo(baseView: BaseView, account: String?, password: String?, code: String?, verifyCode: String?, suc: (LoginVerifyResult) -> Unit, failure: (Int) -> Unit) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            baseView.showProgress()
            // Base64.DEFAULT ends its output with a newline, so the encoded password and the
            // mobile-code key carry that newline.
            val base64Pwd = Base64.encodeToString(password!!.toByteArray(), Base64.DEFAULT)
            // The key for the mobile code is the Base64 account joined to the Base64 password. The
            // same pair therefore always looks up the same stored entry.
            val mobileCode = CommonSp.getOrCreateMobileCode(Base64.encodeToString(account!!.toByteArray(), Base64.DEFAULT) + base64Pwd)

            scanLoginTask.also {
                // The code argument is sent as domain and verifyCode as platform.
                baseView.addDisposable(it.loginVerify(account = account, password = base64Pwd, mobileCode = mobileCode, domain = code
                        ?: "", platform = verifyCode ?: "", prod = CommonApp.getInstance().prod).compose(YxSchedulers.applyIoAndroidSchedulers()).doFinally(Action { baseView.dismissProgress() }).subscribeWith(UserInfoVerifySubscriber(account, password, code ?: "", suc, mobileCode, failure, baseView)))
            }
        } else {
            failure(-1)
        }
    }

    /**
     * Verifies the credentials and, when the server asks for no further checks, logs in right away
     * in the same stream. No progress indicator is shown. Empty input reports 8 through function
     * without a request.
     */
    override fun verifyUserInfoCallback(baseView: BaseView, account: String?, password: String?, code: String?, verifyCode: String?, function: (Int) -> Unit) {
        if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
            val base64Pwd = Base64.encodeToString(password!!.toByteArray(), Base64.DEFAULT)
            val mobileCode = CommonSp.getOrCreateMobileCode(Base64.encodeToString(account!!.toByteArray(), Base64.DEFAULT) + base64Pwd)

            scanLoginTask.also {
                baseView.addDisposable(it.loginVerify(account = account, password = base64Pwd, mobileCode = mobileCode, domain = code
                        ?: "", platform = verifyCode ?: "", prod = CommonApp.getInstance().prod).flatMap {
                    // The mobile code is attached to the verify result so that later steps can
                    // reuse it.
                    if (it.haveData()) {
                        (it.data!! as LoginVerifyResult).run {
                            //保存一份手机码
                            this.mobileCode = mobileCode

                            // The next call is chained positionally with the result's
                            // authorization, the mobile code and verifyCode; every other argument
                            // is empty.
                            if (!needPhoneCode && !needCaptchaCode) {
                                //不需要短信验证码和图片验证码，直接登录
                                scanLoginTask.pictureLogin(authorization, "", "", mobileCode, "", verifyCode
                                        ?: "", prod = CommonApp.getInstance().prod)
                            } else {
                                // Needing an SMS or image code is turned into a synthetic result
                                // with code 8, the same code used for missing data and for empty
                                // input.
                                Flowable.just(YxHttpResult<LoginResult>().apply { this.code = 8 })
                            }
                        }
                    } else {
                        // Verify replies without data also map to code 8, so
                        // UserInfoLoginSubscriber cannot tell the cases apart by code.
                        Flowable.just(YxHttpResult<LoginResult>().apply { this.code = 8 })
                    }
                }.compose(YxSchedulers.applyIoAndroidSchedulers()).subscribeWith(UserInfoLoginSubscriber(function)))
            }
        } else {
            function(8)
        }
    }

    /**
     * Shows no progress itself but hides it in doFinally, so it closes the indicator its callers
     * opened. A non-zero code only toasts; no failure callback is run.
     */
    fun loadCaptchaImage(baseView: BaseView, captchaCode: String = "", authorization: String = "", platform: String = "", onloadBitmap: (Bitmap, String, Int) -> Unit) {
        scanLoginTask.also { task ->
            baseView.addDisposable(task.checkImageVerify(captchaCode = captchaCode, authorization = authorization, platform = platform, prod = CommonApp.getInstance().prod).compose(YxSchedulers.applyIoAndroidSchedulers()).doFinally(Action {
                baseView.dismissProgress()
            }).subscribeWith(object : YxSubscriber<YxHttpResult<ImageVerifyResult>>() {
                override fun handleNext(t: YxHttpResult<ImageVerifyResult>) {
                    if (t.code == 0) {
                        // the image comes as a Base64 string
                        val bytes = Base64.decode(t.data?.img ?: "", Base64.DEFAULT)
                        // The captchaCode passed back is the caller's argument, not one from the
                        // reply, and the code passed along is always 0 on this branch.
                        onloadBitmap(BitmapFactory.decodeByteArray(bytes, 0, bytes.size), captchaCode, t.code)
                    } else {
                        baseView.toast(t.msg)
                    }
                }
            }))
        }
    }

    /**
     * An empty account returns silently, without calling failure or showing progress.
     */
    override fun fetchCaptchaImage(baseView: BaseView, account: String?, extra: String?, onloadBitmap: (Bitmap, String, Int) -> Unit, failure: (Int) -> Unit) {
        if (TextUtils.isEmpty(account)) return

        baseView.showProgress()

        // No scheduler transformer is applied to this request, unlike the others in this class.
        baseView.addDisposable(scanLoginTask.sendVerifyCode(account!!, extra ?: "", CommonApp.getInstance().prod).subscribeWith(object : YxSubscriber<YxHttpResult<VerifyCodeResult>>() {
            override fun handleNext(t: YxHttpResult<VerifyCodeResult>) {
                if (t.code == 0 && t.data != null) {
                    // The account is passed as loadCaptchaImage's authorization argument and extra
                    // as its platform. On success, loadCaptchaImage's doFinally is what hides the
                    // progress.
                    loadCaptchaImage(baseView, t.data!!.captchaCode, account, extra ?: "", onloadBitmap)
                } else {
                    failure(t.code)
                    // The failure branch hides the progress itself, because loadCaptchaImage never
                    // runs on this path.
                    baseView.dismissProgress()
                    baseView.toast(t.msg)
                }
            }
        }))
    }

    /**
     * Both account and authorization are required; if either is empty it returns silently.
     */
    override fun refreshVerifyCode(baseView: BaseView, account: String?, authorization: String?, platform: String, onloadBitmap: (Bitmap, String, Int) -> Unit, failure: (Int) -> Unit) {
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(authorization)) {
            return
        }
        baseView.showProgress()

        baseView.addDisposable(scanLoginTask.requestImageVerify(account!!, authorization!!, platform, CommonApp.getInstance().prod).compose(YxSchedulers.applyIoAndroidSchedulers()).doFinally(Action {
            baseView.dismissProgress()
        }).subscribeWith(object : YxSubscriber<YxHttpResult<String>>() {
            override fun handleNext(t: YxHttpResult<String>) {
                if (t.code != 0) {
                    baseView.toast(t.msg)
                    failure(t.code)
                } else {
                    // The reply's data string is the new captcha code; a null value becomes ""
                    // before loadCaptchaImage is called.
                    loadCaptchaImage(baseView, t.data ?: "", authorization, platform, onloadBitmap)
                }
            }
        }))
    }

    /**
     * Does no input checks, so null fields are sent as "". The password goes as mobileCode, code
     * as authorization and captchaCode as captchaValue. Success always persists the session and
     * navigates.
     */
    override fun phoneLogin(baseView: BaseView, phone: String?, password: String?, code: String?, captchaCode: String?, platform: String, sucFuc: (LoginResult?, Boolean) -> Unit, failure: (Int) -> Unit) {
        baseView.showProgress()

        baseView.addDisposable(scanLoginTask.phoneLogin(phone = phone ?: "", mobileCode = password ?: "", authorization = code
                ?: "", captchaValue = captchaCode ?: "", platform = platform, prod = CommonApp.getInstance().prod).compose(YxSchedulers.applyIoAndroidSchedulers()).doFinally(Action { baseView.dismissProgress() }).subscribeWith(object : YxSubscriber<YxHttpResult<LoginResult>>() {
            override fun handleNext(t: YxHttpResult<LoginResult>) {
                loginResultFunc(platform, t, sucFuc, failure, baseView, true)
            }
        }))
    }

    /**
     * Maps its fields as phoneLogin does, plus captchaCode and authorization. needNavigate false
     * means a success only calls sucFuc, without saving the session.
     */
    override fun pictureLogin(baseView: BaseView, phone: String?, password: String?, code: String?, captchaCode: String?, authorization: String?, platform: String?, sucFuc: (LoginResult?, Boolean) -> Unit, failure: (Int) -> Unit, needNavigate: Boolean) {
        baseView.showProgress()

        baseView.addDisposable(scanLoginTask.pictureLogin(phone = phone ?: "", mobileCode = password
                ?: "", captchaCode = code ?: "", authorization = authorization
                ?: "", captchaValue = captchaCode ?: "", platform = platform
                ?: "", prod = CommonApp.getInstance().prod).compose(YxSchedulers.applyIoAndroidSchedulers()).doFinally(Action { baseView.dismissProgress() }).subscribeWith(object : YxSubscriber<YxHttpResult<LoginResult>>() {
            override fun handleNext(t: YxHttpResult<LoginResult>) {
                // A null platform is recorded as "" if the login state is saved.
                loginResultFunc(platform ?: "", t, sucFuc, failure, baseView, needNavigate)
            }

        }))
    }

    private fun navigateToLoginSuccess() {
        // The ARouter path must resolve to a LoginService, or the cast throws.
        val loginService = ARouter.getInstance().build("/app/loginsuc").navigation() as LoginService
        loginService.onLoginSuccess(view!!)
    }
}

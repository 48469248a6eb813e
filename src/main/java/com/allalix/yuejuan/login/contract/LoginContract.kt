package com.allalix.yuejuan.login.contract

import android.graphics.Bitmap
import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.yuejuan.entities.AuthLoginResult
import com.allalix.hfs.repositories.yuejuan.entities.LoginResult
import com.allalix.hfs.repositories.yuejuan.entities.LoginVerifyResult

interface LoginContract {

    interface LoginView : BaseView {

        /**
         * 登录成功后由页面自己处理（返回 true），否则跳转主页
         */
        fun interceptLoginSuccess(): Boolean

        fun handleLoginSuccess()
    }

    interface LoginBasePresenter {

        fun queryAccount(baseView: BaseView, account: String?, password: String?, extra: String?, suc: (List<AuthLoginResult>?) -> Unit, failure: (Int) -> Unit)

        fun verifyUserInfo(baseView: BaseView, account: String?, password: String?, code: String?, verifyCode: String?, suc: (LoginVerifyResult) -> Unit, failure: (Int) -> Unit)

        fun verifyUserInfoCallback(baseView: BaseView, account: String?, password: String?, code: String?, verifyCode: String?, function: (Int) -> Unit)

        fun fetchCaptchaImage(baseView: BaseView, account: String?, extra: String?, onloadBitmap: (Bitmap, String, Int) -> Unit, failure: (Int) -> Unit)

        fun refreshVerifyCode(baseView: BaseView, account: String?, authorization: String?, platform: String, onloadBitmap: (Bitmap, String, Int) -> Unit, failure: (Int) -> Unit)

        fun phoneLogin(baseView: BaseView, phone: String?, password: String?, code: String?, captchaCode: String?, platform: String, sucFuc: (LoginResult?, Boolean) -> Unit, failure: (Int) -> Unit)

        fun pictureLogin(baseView: BaseView, phone: String?, password: String?, code: String?, captchaCode: String?, authorization: String?, platform: String?, sucFuc: (LoginResult?, Boolean) -> Unit, failure: (Int) -> Unit, needNavigate: Boolean)
    }
}

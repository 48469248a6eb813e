package com.allalix.yuejuan

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.alibaba.android.arouter.facade.annotation.Route
import com.allalix.yuejuan.login.LoginService
import com.allalix.yuejuan.login.contract.LoginContract

/**
 * 登录成功：进入主页并关闭登录页
 */
@Route(path = "/app/loginsuc")
class LoginSuccessServiceImpl : LoginService {

    override fun init(context: Context?) {
    }

    override fun onLoginSuccess(view: LoginContract.LoginView) {
        val activity = view as Activity
        activity.startActivity(Intent(activity, MainActivity::class.java))
        activity.finish()
    }
}

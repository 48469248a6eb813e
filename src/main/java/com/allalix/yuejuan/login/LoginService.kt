package com.allalix.yuejuan.login

import com.alibaba.android.arouter.facade.template.IProvider
import com.allalix.yuejuan.login.contract.LoginContract

/**
 * 登录成功后的去向，由 app 模块提供（/app/loginsuc）
 */
interface LoginService : IProvider {

    fun onLoginSuccess(view: LoginContract.LoginView)
}

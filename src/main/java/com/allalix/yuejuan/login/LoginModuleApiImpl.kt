/*
 * Exposes the login bindings through ARouter at the path /login/default, so callers can look up
 * LoginModuleApi and obtain loginModule; init does nothing.
 */
package com.allalix.yuejuan.login

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.github.salomonbrys.kodein.Kodein
import com.allalix.common.apimodule.LoginModuleApi

@Route(path = "/login/default")
class LoginModuleApiImpl : LoginModuleApi {
    override fun getModule(): Kodein.Module {
        return loginModule
    }

    override fun init(context: Context?) {
    }

}

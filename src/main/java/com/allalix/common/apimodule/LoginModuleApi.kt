/*
 * ARouter provider interface that gives callers the login module's Kodein bindings.
 */
package com.allalix.common.apimodule

import com.alibaba.android.arouter.facade.template.IProvider
import com.github.salomonbrys.kodein.Kodein

/**
 * 登录模块暴露的api
 */
interface LoginModuleApi : IProvider {

    fun getModule(): Kodein.Module
}

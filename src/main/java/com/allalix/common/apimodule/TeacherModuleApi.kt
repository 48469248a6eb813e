/*
 * ARouter provider interface that gives callers the teacher module's Kodein bindings.
 */
package com.allalix.common.apimodule

import com.alibaba.android.arouter.facade.template.IProvider
import com.github.salomonbrys.kodein.Kodein

/**
 * 老师模块暴露的api
 */
interface TeacherModuleApi : IProvider {

    fun getModule(): Kodein.Module
}

/*
 * Defines Kodein bindings for the login feature, where every request for ChangePwdTask or
 * ProfileTask builds a fresh instance through its provider.
 */
package com.allalix.yuejuan.login

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.bind
import com.github.salomonbrys.kodein.provider
import com.allalix.hfs.repositories.teacher.impl.ChangePwdTask
import com.allalix.hfs.repositories.teacher.impl.ProfileTask

val loginModule = Kodein.Module {
    bind<ChangePwdTask>() with provider { ChangePwdTask() }
    bind<ProfileTask>() with provider { ProfileTask() }
}

package com.allalix.yuejuan.login

import com.github.salomonbrys.kodein.Kodein
import com.github.salomonbrys.kodein.provider
import com.allalix.yuejuan.login.task.ChangePwdTask
import com.allalix.yuejuan.login.task.ProfileTask

val loginModule = Kodein.Module {
    bind<ChangePwdTask>() with provider { ChangePwdTask() }
    bind<ProfileTask>() with provider { ProfileTask() }
}

/*
 * Loading callback for the captcha login path that ignores every call.
 */
package com.allalix.yuejuan.login.activity

import com.allalix.hfs.repositories.yuejuan.entities.LoginResult

internal object VerifyImgNoopCallback : (LoginResult?, Boolean) -> Unit {
    override fun invoke(result: LoginResult?, loading: Boolean) {}
}

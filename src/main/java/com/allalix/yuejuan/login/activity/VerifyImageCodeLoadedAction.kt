/*
 * Loading callback for the send-SMS-code request that ignores its arguments: it disables the
 * captcha image and input, then restarts the activity's countdown timer.
 */
package com.allalix.yuejuan.login.activity

import com.allalix.hfs.repositories.yuejuan.entities.LoginResult

internal class VerifyImageCodeLoadedAction(
        private val confirm: VerifySendSmsCodeClick
) : (LoginResult?, Boolean) -> Unit {
    override fun invoke(result: LoginResult?, loading: Boolean) {
        confirm.ivCode.isEnabled = false
        confirm.etImgCode.isEnabled = false
        // Calling cancel before start makes a running countdown begin again; nothing happens when
        // the timer is null.
        confirm.outer.activity.countDownTimer?.apply {
            cancel()
            start()
        }
    }
}

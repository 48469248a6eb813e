/*
 * Result handler for the send-SMS-code request: code 8 closes the dialog, and code 7 re-enables
 * the captcha controls that the loading callback disabled and then loads a fresh image. Other
 * codes change nothing.
 */
package com.allalix.yuejuan.login.activity

internal class VerifyImageCodeResultAction(
        private val confirm: VerifySendSmsCodeClick
) : (Int) -> Unit {
    override fun invoke(loginResultCode: Int) {
        when (loginResultCode) {
            8 -> confirm.dialog.dialog.dismiss()
            7 -> {
                confirm.ivCode.isEnabled = true
                confirm.etImgCode.isEnabled = true
                confirm.refreshFunc.invoke()
            }
            else -> {
            }
        }
    }
}

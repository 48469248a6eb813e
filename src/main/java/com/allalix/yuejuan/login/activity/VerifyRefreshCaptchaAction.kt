/*
 * Receives a refreshed captcha and posts its handling to the UI thread, because that handling
 * touches views.
 */
package com.allalix.yuejuan.login.activity

import android.graphics.Bitmap

internal class VerifyRefreshCaptchaAction(
        internal val refresh: VerifyRefreshCaptcha
) : (Bitmap?, String, Int) -> Unit {
    override fun invoke(bitmap: Bitmap?, captchaCode: String, resultCode: Int) {
        refresh.outer.activity.runOnUiThread(VerifyRefreshCaptchaResultRunnable(this, resultCode, bitmap, captchaCode))
    }
}

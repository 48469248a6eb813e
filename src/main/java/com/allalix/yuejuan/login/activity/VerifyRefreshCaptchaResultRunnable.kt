/*
 * Applies a captcha refresh result on the UI thread. Code 1 dismisses the dialog. Otherwise a
 * non-null bitmap is shown, and its token is stored in the activity for later pictureLogin calls.
 * A null bitmap keeps the old image.
 */
package com.allalix.yuejuan.login.activity

import android.graphics.Bitmap

internal class VerifyRefreshCaptchaResultRunnable(
        private val callback: VerifyRefreshCaptchaAction,
        private val resultCode: Int,
        private val bitmap: Bitmap?,
        private val captchaCode: String
) : Runnable {
    override fun run() = when {
        resultCode == 1 -> callback.refresh.customDialog.dialog.dismiss()
        bitmap != null -> {
            callback.refresh.outer.activity.setCaptchaCode(captchaCode)
            callback.refresh.ivCode.setImageBitmap(bitmap)
        }
        else -> {
        }
    }
}

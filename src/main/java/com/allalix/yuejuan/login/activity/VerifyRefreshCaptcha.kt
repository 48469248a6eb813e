/*
 * Reloads the verification dialog's captcha: it clears the typed code, asks the presenter for a
 * new image, and lets VerifyRefreshCaptchaAction apply the result.
 */
package com.allalix.yuejuan.login.activity

import android.widget.EditText
import android.widget.ImageView
import com.allalix.yxdnaui.CustomDialogView

internal class VerifyRefreshCaptcha(
        internal val outer: VerifyDialogContext,
        internal val customDialog: CustomDialogView,
        internal val etImgCode: EditText,
        internal val ivCode: ImageView
) : () -> Unit {
    override fun invoke() {
        // The old answer belongs to the image that is being replaced.
        etImgCode.setText("")
        outer.activity.presenter.refreshVerifyCode(outer.activity, outer.activity.getPhone(),
                outer.result.authorization, outer.platform, VerifyRefreshCaptchaAction(this),
                { resultCode ->
                    if (resultCode == 1) {
                        customDialog.dialog.dismiss()
                    }
                })
    }
}

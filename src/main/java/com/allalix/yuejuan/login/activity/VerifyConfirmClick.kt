/*
 * Confirm handler for the verification dialog: it reads the phone shown in tvPhone and logs in
 * either with an SMS code or with an image captcha, depending on the login result's needPhoneCode
 * flag. Both paths stop with a toast when the needed code is empty, pass a no-op loading callback
 * to the presenter, and close the dialog only when the presenter reports result code 8. Any other
 * code leaves the dialog open so the user can try again.
 */
package com.allalix.yuejuan.login.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.allalix.yxdnaui.CustomDialogView

internal class VerifyConfirmClick(
        private val outer: VerifyDialogContext,
        private val dialog: CustomDialogView,
        private val tvPhone: TextView,
        private val etSMSCode: EditText,
        private val etImgCode: EditText
) : (View) -> Unit {
    override fun invoke(it: View) {
        val bindPhone = tvPhone.text.toString()
        // Only an explicit true selects the SMS path; false or null falls through to the captcha
        // path.
        if (outer.result.needPhoneCode == true) {
            val smsCode = etSMSCode.text.toString()
            if (TextUtils.isEmpty(smsCode)) {
                outer.activity.showToast("请填入短信验证码")
                return
            }
            outer.activity.presenter.phoneLogin(outer.activity, bindPhone, outer.result.mobileCode, outer.result.authorization,
                    smsCode,
                    outer.platform, VerifySmsNoopCallback,
                    { loginResultCode ->
                        if (loginResultCode == 8) {
                            dialog.dialog.dismiss()
                        }
                    })
        } else {
            val imgCode = etImgCode.text.toString()
            if (TextUtils.isEmpty(imgCode)) {
                outer.activity.showToast("请填入图形验证码")
                return
            }
            // The captcha token comes from the activity, where VerifyRefreshCaptchaResultRunnable
            // stores it after each refreshed image. The trailing true differs from the false that
            // VerifySendSmsCodeClick passes.
            outer.activity.presenter.pictureLogin(outer.activity, bindPhone, outer.result.mobileCode, outer.activity.getCaptchaCode(), imgCode,
                    outer.result.authorization,
                    outer.platform, VerifyImgNoopCallback,
                    { loginResultCode ->
                        if (loginResultCode == 8) {
                            dialog.dialog.dismiss()
                        }
                    }, true)
        }
    }
}

/*
 * Send-SMS-code handler: it checks the typed captcha, then calls pictureLogin with the bound phone
 * and the stored captcha token. Loading and outcome are handled by VerifyImageCodeLoadedAction and
 * VerifyImageCodeResultAction, which read this object's internal fields to lock, restore or
 * refresh the dialog's controls.
 */
package com.allalix.yuejuan.login.activity

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.allalix.yxdnaui.CustomDialogView

internal class VerifySendSmsCodeClick(
        internal val outer: VerifyDialogContext,
        internal val dialog: CustomDialogView,
        internal val etImgCode: EditText,
        internal val tvPhone: TextView,
        internal val ivCode: ImageView,
        internal val refreshFunc: () -> Unit
) : View.OnClickListener {
    override fun onClick(view: View) {
        val imgCode = etImgCode.text.toString()
        val bindPhone = tvPhone.text.toString()
        // An empty captcha shows a toast, and no request is sent.
        if (TextUtils.isEmpty(imgCode)) {
            outer.activity.showToast("请填入图形验证码")
            return
        }
        // Passes false as the final flag, unlike the true used by the confirm handler.
        outer.activity.presenter.pictureLogin(outer.activity, bindPhone, outer.result.mobileCode, outer.activity.getCaptchaCode(), imgCode,
                outer.result.authorization,
                outer.platform, VerifyImageCodeLoadedAction(this), VerifyImageCodeResultAction(this), false)
    }
}

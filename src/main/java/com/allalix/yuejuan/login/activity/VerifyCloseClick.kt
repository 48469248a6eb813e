/*
 * Close-button handler that dismisses the verification dialog held by the CustomDialogView.
 */
package com.allalix.yuejuan.login.activity

import android.view.View
import com.allalix.yxdnaui.CustomDialogView

internal class VerifyCloseClick(private val dialog: CustomDialogView) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.dialog.dismiss()
    }
}

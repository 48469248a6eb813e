/*
 * Opens the activity's phone picker with the result's bound phones, so the chosen number ends up
 * in tvPhone.
 */
package com.allalix.yuejuan.login.activity

import android.view.View
import android.widget.TextView

internal class VerifyChoosePhoneClick(
        private val outer: VerifyDialogContext,
        private val tvPhone: TextView
) : (View) -> Unit {
    override fun invoke(it: View) {
        outer.activity.showPhoneDialog(outer.result.bindPhone, tvPhone)
    }
}

/*
 * Cancel handler for the phone-picker bottom sheet: it only dismisses the sheet and leaves the
 * phone shown in the TextView as it was.
 */
package com.allalix.yuejuan.login.activity

import android.support.design.widget.BottomSheetDialog
import android.view.View
import android.widget.TextView

internal class PhoneDialogCancelClick(
        private val dialog: BottomSheetDialog,
        private val activity: LoginActivity,
        private val phoneTxt: String,
        private val phoneList: ArrayList<String>,
        private val textView: TextView
) : (View) -> Unit {
    override fun invoke(it: View) {
        dialog.dismiss()
    }
}

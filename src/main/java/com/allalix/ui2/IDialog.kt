/*
 * Supplies default methods that forward dismiss and cancel listeners and the cancelable flag to
 * the implementer's dialog. The default setContentView only prints a message, so an implementer
 * must override it to show content.
 */
package com.allalix.ui2

import android.app.Dialog
import android.content.DialogInterface
import android.view.View

interface IDialog {

    val dialog: Dialog

    fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        dialog.setOnDismissListener(listener)
    }

    fun setOnCancelListener(listener: (DialogInterface) -> Unit) {
        dialog.setOnCancelListener(listener)
    }

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    fun setContentView(contentView: View?) {
        println("子类没有实现该方法")
    }
}

/*
 * Default methods forward cancel and dismiss settings to the implementor's `dialog`. By default
 * setContentView only prints a message and showRightIcon does nothing, so implementors override
 * them.
 */
package com.allalix.yxdnaui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.drawable.Drawable
import android.view.View

interface IDialog {

    val dialog: Dialog

    fun setCancelable(cancelable: Boolean) {
        dialog.setCancelable(cancelable)
    }

    /**
     * The Kotlin lambda is converted to a DialogInterface.OnCancelListener.
     */
    fun setOnCancelListener(listener: (DialogInterface) -> Unit) {
        dialog.setOnCancelListener(listener)
    }

    fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        dialog.setOnDismissListener(listener)
    }

    fun setContentView(contentView: View?) {
        println("子类没有实现该方法")
    }

    fun showRightIcon(drawable: Drawable?, function: (() -> Unit)? = null) {
    }
}

/*
 * Wraps a Dialog and forwards each call to a function invoked on that dialog. Most methods return
 * that call's result.
 */
package com.allalix.yxdnaui

import android.app.Dialog
import android.content.DialogInterface

class NewDialog(val dialog: Dialog) {

    fun setLayoutSize(width: Int, height: Int) = dialog.setLayoutSize(width, height)

    fun show() = dialog.showDialog()

    fun cancel() = dialog.cancelDialog()

    fun hide() = dialog.hideDialog()

    /**
     * Does the same as hide but always returns Unit instead of the forwarded result.
     */
    fun hideAlias() {
        dialog.hideDialog()
    }

    fun setLocation(x: Int, y: Int) = dialog.setLocation(x, y)

    fun dismiss() = dialog.dismissDialog()

    /**
     * This is the only method that reaches Dialog's own listener setter; null clears it.
     */
    fun setOnDismissListener(listener: DialogInterface.OnDismissListener?) =
            dialog.setOnDismissListener(listener)

    fun setWindowAnimations(animResId: Int) =
            dialog.setWindowAnimations(animResId)
}

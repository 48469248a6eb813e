package com.allalix.ui2

import android.app.Dialog
import android.content.DialogInterface

class NewDialog(private val dialog: Dialog) {
    fun setSize(width: Int, height: Int) {
        dialog.showWithSize(width, height)
    }

    fun getDialog(): Dialog {
        return dialog
    }

    fun dismiss() {
        dialog.dismissSafely()
    }

    fun hide() {
        dialog.showAdaptive()
    }

    fun show() {
        dialog.showExclusive()
    }

    fun close() {
        dialog.showAdaptive()
    }

    fun setWidth(width: Int) {
        dialog.showWithWidth(width)
    }

    fun setLocation(left: Int, right: Int) {
        dialog.showExclusiveWithSize(left, right)
    }

    fun applyDefaults() {
        dialog.showWithDefaultWidth()
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?) {
        dialog.setOnDismissListener(onDismissListener)
    }
}

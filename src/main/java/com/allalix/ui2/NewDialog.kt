/*
 * Wraps a Dialog and forwards showing, sizing, hiding and dismissal to it, mostly through Dialog
 * extension functions. The size, width and default-width calls go through functions named for
 * showing, not only for sizing. setLocation writes the window attributes directly.
 */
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
        dialog.hide()
    }

    fun show() {
        dialog.showExclusive()
    }

    /**
     * Calls the same dismissSafely as dismiss.
     */
    fun close() {
        dialog.dismissSafely()
    }

    fun setWidth(width: Int) {
        dialog.showWithWidth(width)
    }

    /**
     * Does nothing when the dialog has no window; left becomes the x offset and right the y
     * offset.
     */
    fun setLocation(left: Int, right: Int) {
        dialog.window?.let { window ->
            val params = window.attributes
            params.x = left
            params.y = right
            window.attributes = params
        }
    }

    fun applyDefaults() {
        dialog.showWithDefaultWidth()
    }

    fun setOnDismissListener(onDismissListener: DialogInterface.OnDismissListener?) {
        dialog.setOnDismissListener(onDismissListener)
    }
}

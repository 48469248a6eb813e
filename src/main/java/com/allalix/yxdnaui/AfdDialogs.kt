package com.allalix.yxdnaui

import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.View

/**
 * 内容自定义的弹窗, 由调用方显示
 */
fun Activity.newCustomDialog(init: CustomDialogView.() -> Unit): NewDialog = buildCustomDialog(this, init)

fun buildCustomDialog(activity: Activity, init: CustomDialogView.() -> Unit): NewDialog {
    val view = CustomDialogView(activity)
    val dialog = createDialog(activity, view)
    view.dialog = dialog.dialog
    view.init()
    return dialog
}

fun Activity.newDialog1a(init: (DialogView1a) -> Unit): NewDialog {
    val view = DialogView1a(this)
    val dialog = createDialog(this, view)
    view.dialog = dialog.dialog
    init(view)
    return dialog
}

private fun createDialog(context: Context, view: View): NewDialog {
    val alert = android.support.v7.app.AlertDialog.Builder(context).setView(view).create()
    alert.window?.setBackgroundDrawable(ColorDrawable(0))
    return NewDialog(alert)
}

/*
 * Extension builders for dialogs and popups. Each Activity builder creates its content view and
 * wraps it via createDialog in an AlertDialog with a transparent window background. It then gives
 * the view the dialog from the wrapper and runs the caller's init. Fragment and View variants
 * resolve the host Activity first, the View ones through findActivity's walk over ContextWrapper
 * base contexts. listPopup turns a view's click into a dropdown list.
 */
package com.allalix.ui2

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.ContextWrapper
import android.graphics.drawable.ColorDrawable
import android.support.annotation.LayoutRes
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.Fragment
import android.support.v7.widget.ListPopupWindow
import android.view.Gravity
import android.view.View
import android.widget.ArrayAdapter
import android.widget.PopupWindow

/**
 * The layout is inflated without a parent, and init receives both view and sheet so it can bind
 * widgets and dismiss. This function itself never calls show.
 */
fun Activity.bottomDialog(@LayoutRes layoutRes: Int, init: (View, BottomSheetDialog) -> Unit): BottomSheetDialog {
    val bsd = BottomSheetDialog(this)
    val view = layoutInflater.inflate(layoutRes, null)
    bsd.setContentView(view)
    init(view, bsd)
    return bsd
}

fun Activity.dialogA01(init: (DialogViewA01) -> Unit): NewDialog {
    val view = DialogViewA01(this)
    val dialog = createDialog(this, view)
    // The view gets its dialog before init runs, so code in init can already use it.
    view.dialog = dialog.getDialog()
    init(view)
    return dialog
}

fun Activity.dialogA02(init: (DialogViewA02) -> Unit): NewDialog {
    val view = DialogViewA02(this)
    val dialog = createDialog(this, view)
    view.dialog = dialog.getDialog()
    init(view)
    return dialog
}

fun Activity.dialogA03(init: (DialogViewA03) -> Unit): NewDialog {
    val view = DialogViewA03(this)
    val dialog = createDialog(this, view)
    view.dialog = dialog.getDialog()
    init(view)
    return dialog
}

fun Activity.dialogB01(init: (DialogViewB01) -> Unit): NewDialog {
    val view = DialogViewB01(this)
    val dialog = createDialog(this, view)
    view.dialog = dialog.getDialog()
    init(view)
    return dialog
}

fun Activity.dialogC01(init: (DialogViewC01) -> Unit): NewDialog {
    val view = DialogViewC01(this)
    val dialog = createDialog(this, view)
    view.dialog = dialog.getDialog()
    init(view)
    return dialog
}

/**
 * requireActivity throws when the fragment is not attached.
 */
fun Fragment.bottomDialog(@LayoutRes layoutRes: Int, init: (View, BottomSheetDialog) -> Unit): BottomSheetDialog = requireActivity().bottomDialog(layoutRes, init)

fun Fragment.dialogA01(init: (DialogViewA01) -> Unit): NewDialog = requireActivity().dialogA01(init)

fun Fragment.dialogA02(init: (DialogViewA02) -> Unit): NewDialog = requireActivity().dialogA02(init)

fun Fragment.dialogB01(init: (DialogViewB01) -> Unit): NewDialog = requireActivity().dialogB01(init)

/**
 * Same as dialogB01, but the block takes the view as receiver, which Kotlin accepts where a
 * one-parameter function is expected.
 */
fun Fragment.createDialogB01(init: DialogViewB01.() -> Unit): NewDialog = requireActivity().dialogB01(init)

/**
 * The !! throws when the view's context chain reaches no Activity.
 */
fun View.dialogA01(init: (DialogViewA01) -> Unit): NewDialog = findActivity(this)!!.dialogA01(init)

fun View.dialogA02(init: (DialogViewA02) -> Unit): NewDialog = findActivity(this)!!.dialogA02(init)

fun View.dialogB01(init: (DialogViewB01) -> Unit): NewDialog = findActivity(this)!!.dialogB01(init)

/**
 * The popup is fixed at 300 pixels wide, end-aligned and modal, and init runs last so it can
 * override these. This replaces any existing click listener on the view. A click marks the anchor
 * selected and shows the list, and dismissing clears the selection.
 */
fun View.listPopup(items: Array<String>, @LayoutRes layoutRes: Int = android.R.layout.simple_list_item_1, init: ListPopupWindow.() -> Unit = {}) {
    val adapter = ArrayAdapter<String>(this.context, layoutRes, items)
    val popup = ListPopupWindow(context).apply {
        anchorView = this@listPopup
        setWidth(300)
        setHeight(ListPopupWindow.WRAP_CONTENT)
        setDropDownGravity(Gravity.END)
        setAdapter(adapter)
        isModal = true
        setOnDismissListener(object : PopupWindow.OnDismissListener {
            override fun onDismiss() {
                this@listPopup.isSelected = false
            }
        })
        init()
    }
    setOnClickListener {
        this.isSelected = true
        popup.show()
    }
}

fun createDialog(context: Context, view: View): NewDialog {
    val alert = android.support.v7.app.AlertDialog.Builder(context).apply {
        setView(view)
    }
    return NewDialog(alert.create().apply {
        // ColorDrawable(0) is fully transparent, so only the custom view's own background is
        // drawn.
        window?.setBackgroundDrawable(ColorDrawable(0))
    })
}

fun Activity.newProgressDialog(): ProgressDialog {
    return ProgressDialog(this)
}

/**
 * A chain that ends in a context which is neither an Activity nor a ContextWrapper yields null.
 */
fun findActivity(view: View): Activity? {
    var context = view.context
    while (context is ContextWrapper) {
        if (context is Activity) {
            return context
        }
        context = context.baseContext
    }
    return null
}

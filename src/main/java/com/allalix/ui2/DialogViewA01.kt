/*
 * A LinearLayout that inflates the dialog_a01 layout and serves as a Dialog's content through
 * IDialog, which supplies the dialog property. By default both buttons only dismiss the dialog.
 * The button setters replace those click listeners, running the caller's callback first and then
 * dismissing unless dismissOnClick is false. Title and body text are read and written directly
 * through their TextViews, and setContentView hides the scrolling text area in favour of a
 * caller-supplied view. The dialog property must be assigned before any button is clicked, since
 * every click handler reads it.
 */
package com.allalix.ui2

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ScrollView
import android.widget.TextView

class DialogViewA01 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IDialog {

    /**
     * Because this is lateinit, a click before assignment throws
     * UninitializedPropertyAccessException.
     */
    override lateinit var dialog: Dialog

    /**
     * These overrides forward unchanged to the IDialog implementations.
     */
    override fun setOnCancelListener(listener: (DialogInterface) -> Unit) {
        super.setOnCancelListener(listener)
    }

    override fun setOnDismissListener(listener: (DialogInterface) -> Unit) {
        super.setOnDismissListener(listener)
    }

    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
    }

    /**
     * A null view leaves the text area visible, and each non-null call adds another child to the
     * FrameLayout, stacking it over earlier ones instead of replacing them.
     */
    override fun setContentView(contentView: View?) {
        if (contentView != null) {
            findViewById<ScrollView>(R.id.contentLayout).visibility = View.GONE
            findViewById<FrameLayout>(R.id.container).addView(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_a01, this, true)

        // These defaults let the buttons close the dialog even if no setter is ever called.
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dialog.dismiss()
        }
    }


    /**
     * 设置确定按钮
     */
    fun setOkButton(
        text: String? = "确定",
        dismissOnClick: Boolean = true,
        listener: ((Dialog, View) -> Unit)? = null
    ) {
        findViewById<TextView>(R.id.okBtn).text = text
        // The listener receives both the dialog and the ok TextView, and runs before any dismiss.
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            listener?.invoke(dialog, findViewById<TextView>(R.id.okBtn))
            if (dismissOnClick) dialog.dismiss()
        }
    }

    /**
     * Works like setOkButton, but the callback receives only the dialog and defaults to doing
     * nothing.
     */
    fun setOkButtonListener(
        text: String? = "确定",
        dismissOnClick: Boolean = true,
        listener: (dialog: Dialog) -> Unit = {}
    ) {
        findViewById<TextView>(R.id.okBtn).text = text
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            listener.invoke(dialog)
            if (dismissOnClick) dialog.dismiss()
        }
    }

    /**
     *  设置取消按钮，并修改背景和文字颜色
     */
    fun setCancelButtonWithStyle(
        text: String? = "拒绝",
        dismissOnClick: Boolean = true,
        listener: (dialog: Dialog) -> Unit = {}
    ) {
        // This styling is not undone by a later plain setCancelButton call, which changes only the
        // text and listener.
        findViewById<TextView>(R.id.cancelBtn).setBackgroundResource(R.drawable.selector_yx_btn_a01)
        findViewById<TextView>(R.id.cancelBtn).setTextColor(
            ContextCompat.getColor(
                context,
                R.color.c01
            )
        )
        setCancelButton(text, dismissOnClick, listener)
    }

    /**
     * 设置取消按钮
     */
    fun setCancelButton(
        text: String? = "取消",
        dismissOnClick: Boolean = true,
        listener: (dialog: Dialog) -> Unit = {}
    ) {
        findViewById<TextView>(R.id.cancelBtn).text = text
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            listener.invoke(dialog)
            if (dismissOnClick) dialog.dismiss()
        }
    }

    /**
     * While disabled, the buttons ignore clicks, so neither can close the dialog.
     */
    fun setButtonsEnabled(enabled :Boolean){
        findViewById<TextView>(R.id.okBtn).isEnabled = enabled
        findViewById<TextView>(R.id.cancelBtn).isEnabled = enabled
    }

    var content: String?
        get() {
            return findViewById<TextView>(R.id.contentTv).text?.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.contentTv).text = value
        }

    /**
     * The getter converts the CharSequence to a String, so any text spans are dropped.
     */
    var dialogTitle: String
        get() {
            return findViewById<TextView>(R.id.titleTv).text.toString()
        }
        set(value) {
            findViewById<TextView>(R.id.titleTv).text = value
        }
}

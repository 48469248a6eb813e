/*
 * A LinearLayout that inflates the dialog_2b layout and serves as a dialog body with a text area,
 * a container for a custom view and one OK button. The listeners read `dialog` only at click time.
 * Because of this, the owner must assign it before the button is clicked, or the lateinit read
 * throws. Calling either setOkButton overload replaces the default dismiss-on-click listener set
 * in init.
 */
package com.allalix.yxdnaui

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.allalix.button.YxButton
import kotlinx.android.synthetic.main.dialog_2b.view.*

class DialogView2b @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null,
                                             defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), IDialog {

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_2b, this, true)
        // Until setOkButton is called, a click only dismisses the dialog.
        okBtn.setOnClickListener { dialog.dismiss() }//默认点击后关闭
    }

    fun setContent(value: String?) {
        contentTv.text = value
    }

    fun setContentCharSequence(value: CharSequence?) {
        contentTv.text = value
    }

    fun getContent(): String? {
        return contentTv.text?.toString()
    }

    fun getContentCharSequence(): CharSequence? {
        return contentTv.text
    }

    fun getOkButton(): YxButton {
        return okBtn
    }

    // The callback runs before dismissal, so it still sees the dialog showing. Passing
    // dismissOnClick = false lets it decide whether to close.
    fun setOkButton(text: String? = "确定", dismissOnClick: Boolean = true,
                    onClick: (Dialog) -> Unit = {}) {
        okBtn.text = text
        okBtn.setOnClickListener {
            onClick(dialog)
            if (dismissOnClick) dialog.dismiss()
        }
    }

    // This overload also passes the clicked button, and a null callback just dismisses (when
    // allowed).
    fun setOkButton(text: String? = "确定", dismissOnClick: Boolean = true,
                    onOkClick: ((Dialog, View) -> Unit)? = null) {
        okBtn.text = text
        okBtn.setOnClickListener {
            onOkClick?.invoke(dialog, okBtn)
            if (dismissOnClick) dialog.dismiss()
        }
    }

    fun setOkEnabled(enabled: Boolean) {
        okBtn.isEnabled = enabled
    }

    override lateinit var dialog: Dialog

    // A null view leaves the current children in place. Otherwise the new view replaces them,
    // filling the width with its height wrapping its content.
    override fun setContentView(contentView: View?) {
        contentView?.let {
            container.removeAllViews()
            container.addView(it, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }
}

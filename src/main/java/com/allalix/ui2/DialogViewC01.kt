/*
 * Inflates the dialog_c01 layout into this LinearLayout and exposes a description text, a top
 * image and an OK button that act on the dialog held in the lateinit field. That field must be
 * assigned before the OK button is clicked, because every click handler reads it. Calling either
 * okButton overload replaces the default listener, which only dismisses.
 */
package com.allalix.ui2

import android.app.Dialog
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.content.Context
import kotlinx.android.synthetic.main.dialog_c01.view.*

class DialogViewC01 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr), IDialog {

    override lateinit var dialog: Dialog

    // Reads and writes the desTv text; the getter yields null when that text is null.
    var des: String?
        get() = desTv.text?.toString()
        set(value) {
            desTv.text = value
        }

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_c01, this, true)
        okBtn.setOnClickListener { dialog.dismiss() }
    }

    fun setDialogImage(value: Int) {
        top_imageIv.setImageResource(value)
    }

    // Runs onClick before dismissing, so the callback still sees the open dialog; passing
    // dismissOnClick false leaves closing to the callback.
    fun okButton(text: String? = "确定", dismissOnClick: Boolean = true, onClick: (Dialog) -> Unit = {}) {
        okBtn.text = text
        okBtn.setOnClickListener {
            onClick(dialog)
            if (dismissOnClick) dialog.dismiss()
        }
    }

    // Also passes the button to the callback; with a null onClick the click still dismisses when
    // dismissOnClick is true.
    fun okButton(text: String? = "确定", dismissOnClick: Boolean = true, onClick: ((Dialog, View) -> Unit)? = null) {
        okBtn.text = text
        okBtn.setOnClickListener {
            onClick?.invoke(dialog, okBtn)
            if (dismissOnClick) dialog.dismiss()
        }
    }

    fun setOkButtonEnabled(enabled: Boolean) {
        okBtn.isEnabled = enabled
    }
}

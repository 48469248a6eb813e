/*
 * Builds a two-button dialog body from the dialog_2a layout, with text content, an optional custom
 * content view, and OK and cancel buttons whose labels and handlers can be replaced. Each click
 * handler runs the caller's callback first and then, unless dismiss is false, dismisses the Dialog
 * in dialog; that lateinit property must be set before any button is tapped.
 */
package com.allalix.yxdnaui

import android.app.Dialog
import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.allalix.button.YxButton
import kotlinx.android.synthetic.main.dialog_2a.view.*

class DialogView2a @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : LinearLayout(context, attrs, defStyleAttr), IDialog {

  override lateinit var dialog: Dialog

  init {
    // Until setOkButton or setCancelButton is called, each button only dismisses the dialog.
    LayoutInflater.from(context).inflate(R.layout.dialog_2a, this, true)
    okBtn.setOnClickListener {
      dialog.dismiss()
    }
    cancelBtn.setOnClickListener {
      dialog.dismiss()
    }
  }

  var content: String?
    get() = contentTv.text?.toString()
    set(value) = contentTv.setText(value)

  var contentCharSequence: CharSequence?
    get() = contentTv.text
    set(value) = contentTv.setText(value)

  val okButton: YxButton
    get() = okBtn

  val cancelButton: YxButton
    get() = cancelBtn

  // A null view leaves the current content; a non-null one replaces every earlier child.
  override fun setContentView(contentView: View?) {
    if (contentView != null) {
      container.removeAllViews()
      container.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
  }

  // Selected when the lambda takes two parameters; it also receives okBtn.
  fun setOkButton(s: String? = "确定", dismiss: Boolean = true, onClick: ((Dialog, View) -> Unit)? = null) {
    okBtn.setText(s)
    okBtn.setOnClickListener {
      onClick?.invoke(dialog, okBtn)
      if (dismiss) {
        dialog.dismiss()
      }
    }
  }

  fun setOkButton(s: String? = "确定", dismiss: Boolean = true, onClick: (Dialog) -> Unit = { }) {
    okBtn.setText(s)
    okBtn.setOnClickListener {
      onClick.invoke(dialog)
      if (dismiss) {
        dialog.dismiss()
      }
    }
  }

  // Restyles the cancel button as a refuse action, then wires it like a normal cancel button.
  fun setCancelButtonStyled(s: String? = "拒绝", dismiss: Boolean = true, onClick: (Dialog) -> Unit = { }) {
    // The restyle persists: a later plain setCancelButton call changes text and handler but keeps
    // this background and text colour.
    cancelBtn.setBackgroundResource(R.drawable.selector_yx_btn_a01)
    cancelBtn.setTextColor(ContextCompat.getColor(context, R.color.c01))
    setCancelButton(s, dismiss, onClick)
  }

  // Replacing the listener drops the default dismiss-only handler, so dismiss alone decides
  // whether the dialog closes.
  fun setCancelButton(s: String? = "取消", dismiss: Boolean = true, onClick: (Dialog) -> Unit = { }) {
    cancelBtn.setText(s)
    cancelBtn.setOnClickListener {
      onClick.invoke(dialog)
      if (dismiss) {
        dialog.dismiss()
      }
    }
  }

  // Toggles both buttons together so neither can be tapped while the other is disabled.
  fun setButtonsEnabled(enabled: Boolean) {
    okBtn.isEnabled = enabled
    cancelBtn.isEnabled = enabled
  }

}

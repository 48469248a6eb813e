/*
 * Builds a single-button dialog body from the dialog_1b layout, exposing the title, text content,
 * an optional custom content view and a right-side title icon as properties and setters. Every
 * click handler calls dismiss on the Dialog held in dialog, so that lateinit property must be
 * assigned before any button or icon is tapped, or the access throws.
 */
package com.allalix.yxdnaui

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.allalix.button.YxButton
import kotlinx.android.synthetic.main.dialog_1b.view.*

class DialogView1b @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
  : LinearLayout(context, attrs, defStyleAttr), IDialog {

  override lateinit var dialog: Dialog

  init {
    LayoutInflater.from(context).inflate(R.layout.dialog_1b, this, true)
    // Default handler only dismisses; setOkButton replaces it with one that runs the caller's
    // callback first.
    okBtn.setOnClickListener {
      dialog.dismiss()
    }
  }

  var content: String?
      get() = contentTv.text?.toString()
      set(value) = contentTv.setText(value)

  // A null drawable keeps the icon's current image; the callback runs before the dialog is
  // dismissed.
  override fun showRightIcon(drawable: Drawable?, onClick: (() -> Unit)?) {
    titleRightIv.visibility = View.VISIBLE
    titleRightIv.setOnClickListener {
      onClick?.invoke()
      dialog.dismiss()
    }
    if (drawable != null) {
      titleRightIv.setImageDrawable(drawable)
    }
  }

  var contentCharSequence: CharSequence?
    get() = contentTv.text
    set(value) = contentTv.setText(value)

  // A null view leaves the container unchanged; otherwise it replaces every earlier child, filling
  // the width and wrapping the height.
  override fun setContentView(contentView: View?) {
    if (contentView != null) {
      container.removeAllViews()
      container.addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }
  }

  var dialogTitle: String
    get() {
      return titleTv.text.toString()
    }
    set(value) {
      titleTv.setText(value)
    }

  var titleCharSequence: CharSequence
      get() = titleTv.text
      set(value) = titleTv.setText(value)

  val okButton: YxButton
    get() = okBtn

  // The overloads differ by callback arity: a two-parameter lambda selects this one and also
  // receives the button, and with dismiss false the dialog stays open after onClick.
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

  fun setOkButtonEnabled(enabled: Boolean) {
    okBtn.isEnabled = enabled
  }

}

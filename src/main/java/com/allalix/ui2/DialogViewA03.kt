package com.allalix.ui2

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 无标题, 文字内容 + 取消/确定两个按钮的弹窗视图(与 A01 同一布局, 不显示标题)
 */
class DialogViewA03 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IDialog {

    override lateinit var dialog: Dialog

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_a01, this, true)
        findViewById<TextView>(R.id.titleTv).visibility = View.GONE
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dialog.dismiss()
        }
    }

    fun setOkButton(
        text: String? = "确定",
        dismissOnClick: Boolean = true,
        listener: (dialog: Dialog) -> Unit = {}
    ) {
        bindButton(R.id.okBtn, text, dismissOnClick, listener)
    }

    fun setCancelButton(
        text: String? = "取消",
        dismissOnClick: Boolean = true,
        listener: (dialog: Dialog) -> Unit = {}
    ) {
        bindButton(R.id.cancelBtn, text, dismissOnClick, listener)
    }

    private fun bindButton(id: Int, text: String?, dismissOnClick: Boolean, listener: (dialog: Dialog) -> Unit) {
        findViewById<TextView>(id).text = text
        findViewById<TextView>(id).setOnClickListener {
            listener.invoke(dialog)
            if (dismissOnClick) dialog.dismiss()
        }
    }

    var content: String?
        get() = findViewById<TextView>(R.id.contentTv).text?.toString()
        set(value) {
            findViewById<TextView>(R.id.contentTv).text = value
        }
}

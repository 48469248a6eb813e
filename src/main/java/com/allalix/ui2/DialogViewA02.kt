package com.allalix.ui2

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 标题 + 文字内容 + 一个确定按钮的弹窗视图(与 A01 同一布局, 不显示取消按钮)
 */
class DialogViewA02 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IDialog {

    override lateinit var dialog: Dialog

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_a01, this, true)
        findViewById<TextView>(R.id.cancelBtn).visibility = View.GONE
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            dialog.dismiss()
        }
    }

    fun setOkButton(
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

    var content: String?
        get() = findViewById<TextView>(R.id.contentTv).text?.toString()
        set(value) {
            findViewById<TextView>(R.id.contentTv).text = value
        }

    var dialogTitle: String
        get() = findViewById<TextView>(R.id.titleTv).text.toString()
        set(value) {
            findViewById<TextView>(R.id.titleTv).text = value
        }
}

package com.allalix.ui2

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 文字内容 + 取消/确定两个按钮的确认弹窗视图
 */
class DialogViewB01 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), IDialog {

    override lateinit var dialog: Dialog

    init {
        LayoutInflater.from(context).inflate(R.layout.dialog_b01, this, true)
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            dialog.dismiss()
        }
        findViewById<TextView>(R.id.cancelBtn).setOnClickListener {
            dialog.dismiss()
        }
    }

    fun setContent(content: String?) {
        findViewById<TextView>(R.id.contentTv).text = content
    }

    /**
     * 设置确定按钮的点击
     */
    fun showOkButton(text: String? = "确定", dismissOnClick: Boolean = true, listener: (dialog: Dialog) -> Unit = {}) {
        findViewById<TextView>(R.id.okBtn).text = text
        findViewById<TextView>(R.id.okBtn).setOnClickListener {
            listener.invoke(dialog)
            if (dismissOnClick) dialog.dismiss()
        }
    }
}

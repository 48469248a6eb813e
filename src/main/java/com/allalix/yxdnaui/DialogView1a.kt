package com.allalix.yxdnaui

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView

/**
 * 文字内容 + 取消/确定两个按钮的弹窗视图
 */
class DialogView1a @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : LinearLayout(context, attrs, defStyleAttr), IDialog {

    override lateinit var dialog: Dialog

    private val contentTv: TextView
    private val negativeBtn: TextView
    private val positiveBtn: TextView

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.dialog_2a, this, true)
        contentTv = findViewById<TextView>(R.id.contentTv)!!
        negativeBtn = findViewById<TextView>(R.id.cancelBtn)!!
        positiveBtn = findViewById<TextView>(R.id.okBtn)!!
        negativeBtn.setOnClickListener { dialog.dismiss() }
        positiveBtn.setOnClickListener { dialog.dismiss() }
    }

    fun setContent(content: String?) {
        contentTv.text = content
    }

    fun setNegativeButton(text: String? = "取消", dismiss: Boolean = true, onClick: (Dialog) -> Unit = { }) {
        bindButton(negativeBtn, text, dismiss, onClick)
    }

    fun setPositiveButton(text: String? = "确定", dismiss: Boolean = true, onClick: (Dialog) -> Unit = { }) {
        bindButton(positiveBtn, text, dismiss, onClick)
    }

    private fun bindButton(button: TextView, text: String?, dismiss: Boolean, onClick: (Dialog) -> Unit) {
        button.text = text
        button.setOnClickListener {
            onClick.invoke(dialog)
            if (dismiss) {
                dialog.dismiss()
            }
        }
    }
}

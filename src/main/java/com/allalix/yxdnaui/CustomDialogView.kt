package com.allalix.yxdnaui

import android.app.Dialog
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/**
 * 内容完全由调用方设置的弹窗视图
 */
class CustomDialogView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr), IDialog {

    override lateinit var dialog: Dialog

    override fun setContentView(contentView: View?) {
        removeAllViews()
        if (contentView != null) {
            addView(contentView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
        }
    }
}

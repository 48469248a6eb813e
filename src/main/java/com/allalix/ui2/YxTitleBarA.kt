package com.allalix.ui2

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * 标题栏A: 左侧图标(默认点击关闭页面)、居中标题、右侧视图、底部分割线(默认隐藏)
 */
open class YxTitleBarA @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val inflater: LayoutInflater = LayoutInflater.from(context)
    private val density = context.resources.displayMetrics.density

    val leftIconView: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER
    }
    val leftView: FrameLayout = FrameLayout(context)
    val titleView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 17f
        setTextColor(Color.parseColor("#333333"))
        setSingleLine(true)
    }
    var centerView: View = titleView
        private set
    var rightView: View? = null
        private set
    val bottomView: View = View(context).apply {
        setBackgroundColor(Color.parseColor("#E5E5E5"))
        visibility = View.GONE
    }

    var title: CharSequence?
        get() = titleView.text
        set(value) {
            titleView.text = value
        }

    init {
        minimumHeight = (44 * density).toInt()
        leftView.addView(leftIconView, LayoutParams((44 * density).toInt(), LayoutParams.MATCH_PARENT))
        leftView.addView(TextView(context).apply {
            setText(R.string.desc_back)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(0, 0, (11 * density).toInt(), 0)
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply { marginStart = (33 * density).toInt() })
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(centerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        addView(bottomView, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
        leftView.setOnClickListener {
            (context as? android.app.Activity)?.finish()
        }
    }

    fun setCenterView(view: View) {
        removeView(centerView)
        centerView = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    fun setRightView(view: View) {
        rightView?.let { removeView(it) }
        rightView = view
        addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
    }
}

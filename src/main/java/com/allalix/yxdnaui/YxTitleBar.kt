package com.allalix.yxdnaui

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

/**
 * 标题栏基类: 左侧视图(返回图标, 默认点击关闭页面)、居中视图、右侧视图、底部分割线(默认隐藏)
 */
abstract class YxTitleBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    val inflater: LayoutInflater = LayoutInflater.from(context)

    val leftIconView: ImageView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.CENTER
    }
    val leftView: FrameLayout = FrameLayout(context)
    val centerView: FrameLayout = FrameLayout(context)
    val rightView: FrameLayout = FrameLayout(context)
    val bottomView: View = View(context).apply {
        setBackgroundColor(Color.parseColor("#E5E5E5"))
        visibility = View.GONE
    }

    init {
        val height = YxDisplayUtil.dp2px(context, 44f)
        minimumHeight = height
        leftView.addView(leftIconView, LayoutParams(height, LayoutParams.MATCH_PARENT))
        leftView.addView(TextView(context).apply {
            setText(R.string.desc_back)
            gravity = Gravity.CENTER_VERTICAL
            setPadding(0, 0, height / 4, 0)
        }, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply { marginStart = height * 3 / 4 })
        addView(leftView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START or Gravity.CENTER_VERTICAL))
        addView(centerView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
        addView(rightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END or Gravity.CENTER_VERTICAL))
        addView(bottomView, LayoutParams(LayoutParams.MATCH_PARENT, 1, Gravity.BOTTOM))
        leftView.setOnClickListener {
            var c = context
            while (c is ContextWrapper && c !is Activity) {
                c = c.baseContext
            }
            (c as? Activity)?.finish()
        }
    }

    fun setCenterView(view: View) {
        centerView.removeAllViews()
        centerView.addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }

    fun setRightView(view: View) {
        rightView.removeAllViews()
        rightView.addView(view, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.CENTER))
    }
}

/**
 * 左图标、中标题、右视图
 */
open class YxTitleBar1 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : YxTitleBar(context, attrs, defStyleAttr) {

    open var titleBold: Boolean = true

    val titleView: TextView = TextView(context).apply {
        gravity = Gravity.CENTER
        textSize = 17f
        setTextColor(Color.parseColor("#333333"))
        setSingleLine(true)
    }

    init {
        setCenterView(titleView)
    }

    fun setTitle(title: CharSequence?) {
        titleView.paint.isFakeBoldText = titleBold
        titleView.text = title
    }
}

/**
 * 左图标、中间视图由子类设置
 */
open class YxTitleBar2 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : YxTitleBar(context, attrs, defStyleAttr)

/**
 * 只有左图标
 */
open class YxTitleBar3 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : YxTitleBar(context, attrs, defStyleAttr)

/**
 * 左图标、右侧视图由子类设置
 */
open class YxTitleBar4 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : YxTitleBar(context, attrs, defStyleAttr)

open class YxTitleBar5 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : YxTitleBar(context, attrs, defStyleAttr)

open class YxTitleBar6 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : YxTitleBar(context, attrs, defStyleAttr)

open class YxTitleBar7 @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : YxTitleBar(context, attrs, defStyleAttr)

/*
 * Title bar with a text view in the right slot, installed at construction along with the back
 * icon, the c01 background and a visible bottom view. Callers set its text and an optional
 * trailing icon.
 */
package com.allalix.yxdnaui

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * 右文字
 */
class YxTitleBar4b @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : YxTitleBar4(context, attrs, defStyleAttr){

    /**
     * Inflated without a parent, so setRightView decides its placement.
     */
    val rightTitleView: TextView = inflater.inflate(R.layout.yx_titlebar_2_title_right, null) as TextView

    init {
        setRightView(rightTitleView)
        leftIconView.setImageResource(R.drawable.selector_back)
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        bottomView.visibility = View.VISIBLE
    }

    fun setRightTitle(title: String) {
        rightTitleView.text = title
    }

    fun setRightTitleDrawableRight(@DrawableRes icon: Int) {
        val drawable = ContextCompat.getDrawable(context, icon)
        // Bounds must be set before setCompoundDrawables, or the icon has no size to draw at.
        drawable?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }
        // Replaces all four compound drawables, keeping only the right one.
        rightTitleView.setCompoundDrawables(null, null, drawable, null)
    }
}

/*
 * Title bar with a text view in the center slot and the back icon on the left. Callers set the
 * title text and an optional icon to its right.
 */
package com.allalix.yxdnaui

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

/**
 * 左图标，中文字
 */
class YxTitleBar2a @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : YxTitleBar2(context, attrs, defStyleAttr){

    /**
     * Inflated without a parent, so the XML root's layout attributes are not applied;
     * setCenterView places it.
     */
    val centerTextView: TextView = inflater.inflate(R.layout.yx_titlebar_h_title, null) as TextView

    init {
        setCenterView(centerTextView)
        leftIconView.setImageResource(R.drawable.selector_back)
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        bottomView.visibility = View.VISIBLE
    }

    fun setTitle(title: String) {
        centerTextView.text = title
    }

    fun setTitleDrawableRight(@DrawableRes icon: Int) {
        val drawable = ContextCompat.getDrawable(context, icon)
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawable?.apply { setBounds(0, 0, minimumWidth, minimumHeight) }
        // Only the right slot gets a drawable, and the others are cleared.
        centerTextView.setCompoundDrawables(null, null, drawable, null)
    }
}

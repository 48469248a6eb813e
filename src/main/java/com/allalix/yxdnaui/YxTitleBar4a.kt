/*
 * Title bar with an image view in the right slot. Construction installs it, sets the back icon,
 * the c01 background and a visible bottom view; setRightIcon later swaps the right image.
 */
package com.allalix.yxdnaui

import android.content.Context
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView

/**
 * 右图标
 */
class YxTitleBar4a @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0)
    : YxTitleBar4(context, attrs, defStyleAttr){

    /**
     * Inflated with no parent, so the XML root's layout attributes are ignored.
     */
    val rightIconView: ImageView = inflater.inflate(R.layout.yx_titlebar_icon, null) as ImageView

    init {
        setRightView(rightIconView)
        leftIconView.setImageResource(R.drawable.selector_back)
        setBackgroundColor(ContextCompat.getColor(context, R.color.c01))
        bottomView.visibility = View.VISIBLE
    }

    fun setRightIcon(@DrawableRes id: Int) {
        rightIconView.setImageDrawable(ContextCompat.getDrawable(context, id))
    }
}

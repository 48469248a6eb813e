/*
 * Configures a YxTitleBar6 with the standard back selector, a transparent background and a visible
 * bottom line.
 */
package com.allalix.yxdnaui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

/**
 * description 显示底部线条，无中间标题和右侧视图
 */
class YxTitleBar6b @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : YxTitleBar6(context, attrs, defStyleAttr) {

    init {
        leftIconView.setImageResource(R.drawable.selector_back)
        setBackgroundColor(Color.TRANSPARENT)
        bottomView.visibility = View.VISIBLE
        centerView.visibility = View.GONE
        // Hiding the right view is the one step YxTitleBar6a does not take; that class leaves it
        // as the base set it.
        rightView.visibility = View.GONE
    }

}

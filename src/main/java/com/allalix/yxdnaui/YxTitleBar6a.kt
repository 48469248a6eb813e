/*
 * Configures a YxTitleBar6 with a white back icon on a transparent background, showing the bottom
 * line and hiding the centre view.
 */
package com.allalix.yxdnaui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View

class YxTitleBar6a @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : YxTitleBar6(context, attrs, defStyleAttr) {

    /**
     * Subclass init runs after the YxTitleBar6 constructor, so these settings replace any the base
     * set.
     */
    init {
        leftIconView.setImageResource(R.drawable.selector_back_white)
        setBackgroundColor(Color.TRANSPARENT)
        bottomView.visibility = View.VISIBLE
        centerView.visibility = View.GONE
    }

}

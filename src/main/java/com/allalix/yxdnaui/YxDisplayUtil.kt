package com.allalix.yxdnaui

import android.content.Context

/**
 * dp 与 px 的换算
 */
object YxDisplayUtil {

    @JvmStatic
    fun dp2px(context: Context, dpValue: Float): Int {
        val scale = context.resources.displayMetrics.density
        return (dpValue * scale + 0.5f).toInt()
    }
}

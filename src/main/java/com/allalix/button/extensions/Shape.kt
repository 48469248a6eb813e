package com.allalix.button.extensions

import android.graphics.drawable.GradientDrawable

/**
 * Wraps GradientDrawable's shape constants; type is passed straight to GradientDrawable.shape.
 */
enum class Shape(val type: Int){
    /**
     * const int GradientDrawable.RECTANGLE  =  0 // 矩形
     * const int GradientDrawable.OVAL       =  1 // 椭圆
     * const int GradientDrawable.LINE       =  2 // 直线
     * const int GradientDrawable.RING       =  3 // 圆环
     */
    RECTANGLE(GradientDrawable.RECTANGLE),
    OVAL(GradientDrawable.OVAL),
    LINE(GradientDrawable.LINE),
    RING(GradientDrawable.RING)

}

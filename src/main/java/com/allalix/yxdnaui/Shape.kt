/*
 * Shape kinds carrying the int codes assigned to GradientDrawable.shape.
 */
package com.allalix.yxdnaui

enum class Shape(val type: Int) {
    RECTANGLE(0),
    OVAL(1),
    LINE(2),
    RING(3)
}

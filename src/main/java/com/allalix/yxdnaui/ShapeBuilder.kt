package com.allalix.yxdnaui

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

/**
 * 构造矩形 GradientDrawable: 圆角(四角可分别设置)、描边、填充色
 */
class ShapeBuilder(val drawable: GradientDrawable = GradientDrawable()) {

    fun corners(radius: Float, leftTop: Float = radius, rightTop: Float = radius,
                rightBottom: Float = radius, leftBottom: Float = radius) {
        drawable.cornerRadii = floatArrayOf(
                leftTop, leftTop,
                rightTop, rightTop,
                rightBottom, rightBottom,
                leftBottom, leftBottom
        )
    }

    fun stroke(width: Float, color: Int) {
        drawable.setStroke(width.toInt(), color)
    }

    fun solidColor(color: Int) {
        drawable.solidColor(color)
    }
}

fun createShape(init: ShapeBuilder.() -> Unit): GradientDrawable {
    val builder = ShapeBuilder()
    builder.init()
    return builder.drawable
}

fun GradientDrawable.solidColor(color: Int) {
    setColor(color)
}

fun createStateDrawable(init: (StateListDrawable) -> Unit): StateListDrawable {
    val sd = StateListDrawable()
    init(sd)
    return sd
}

fun StateListDrawable.addStateDrawable(
        pressed: Boolean? = null,
        enabled: Boolean? = null,
        checked: Boolean? = null,
        selected: Boolean? = null,
        drawable: () -> Drawable
) {
    addState(toStateSet(pressed, enabled, checked, selected), drawable())
}

fun ColorSelector.addColorState(
        color: Int,
        pressed: Boolean? = null,
        enabled: Boolean? = null,
        checked: Boolean? = null,
        selected: Boolean? = null
) {
    addColor(color, toStateSet(pressed, enabled, checked, selected))
}

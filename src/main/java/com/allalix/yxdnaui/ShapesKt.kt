/*
 * Builds GradientDrawable objects: buildGradientDrawable sets the shape, then runs the caller's
 * block, where solid, corners and stroke configure fill, rounding and outline.
 */
package com.allalix.yxdnaui

import android.graphics.drawable.GradientDrawable

fun buildGradientDrawable(
        shape: Shape = Shape.RECTANGLE,
        init: GradientDrawable.() -> Unit
): GradientDrawable {
    val gd = GradientDrawable()
    // The shape is set before init runs, so the block configures an already-shaped drawable.
    gd.shape = shape.type
    gd.init()
    return gd
}

fun GradientDrawable.solid(color: Int) {
    setColor(color)
}

fun GradientDrawable.corners(
        radius: Float,
        topLeft: Float = radius,
        bottomLeft: Float = radius,
        topRight: Float = radius,
        bottomRight: Float = radius
) {
    // cornerRadii, set next, takes precedence over this uniform radius. The array holds x,y pairs
    // ordered top-left, top-right, bottom-right, bottom-left. For example, corners(8f, topLeft =
    // 0f) gives [0,0,8,8,8,8,8,8].
    cornerRadius = radius
    cornerRadii = floatArrayOf(
            topLeft, topLeft,
            topRight, topRight,
            bottomRight, bottomRight,
            bottomLeft, bottomLeft
    )
}

fun GradientDrawable.stroke(width: Float, color: Int, dashWidth: Float = 0f,
                            dashGap: Float = 0f) {
    // The width is truncated, so 1.5f becomes 1 pixel, and a dashWidth of 0 draws a solid line.
    setStroke(width.toInt(), color, dashWidth, dashGap)
}

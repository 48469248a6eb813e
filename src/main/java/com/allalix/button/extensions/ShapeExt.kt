/*
 * Builds GradientDrawable shapes; buildShape sets the shape type before running the caller's init,
 * and the extensions set fill, corners and stroke.
 */
package com.allalix.button.extensions

import android.graphics.drawable.GradientDrawable

/**
 * description: shape
 */

fun buildShape(shape: Shape = Shape.RECTANGLE, init: ShapeDrawableInit): GradientDrawable {
    val drawable = GradientDrawable()
    drawable.shape = shape.type
    init(drawable)
    return drawable
}

fun solidColor(drawable: GradientDrawable, color: Int) {
    drawable.setColor(color)
}

fun GradientDrawable.cornerRadii(radius: Float, topLeft: Float = radius,
                topRight: Float = radius, bottomRight: Float = radius, bottomLeft: Float = radius) {
    if (topLeft == 0f && topRight == 0f && bottomRight == 0f && bottomLeft == 0f) {
        cornerRadius = radius
    } else {
        // Each corner gets equal x and y radii, in the order top-left, top-right, bottom-right,
        // bottom-left.
        cornerRadii = floatArrayOf(topLeft, topLeft, topRight,
                topRight, bottomRight, bottomRight, bottomLeft, bottomLeft)
    }
}

fun GradientDrawable.stroke(width: Float, color: Int, dashWidth: Float = 0f, dashGap: Float = 0f) {
    // The width is truncated to whole pixels, so 1.9f becomes 1.
    setStroke(width.toInt(), color, dashWidth, dashGap)
}

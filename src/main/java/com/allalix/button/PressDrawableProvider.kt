/*
 * Returns the pressed-state drawable of the closure's button, looked up on each call.
 */
package com.allalix.button

import android.graphics.drawable.GradientDrawable

internal class PressDrawableProvider(private val outer: YxButtonGetBackgroundDrawableClosure) : () -> GradientDrawable {
    override fun invoke(): GradientDrawable {
        return outer.button.pressDrawable
    }

}

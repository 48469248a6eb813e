/*
 * Returns the disabled-state drawable of the closure's button, looked up on each call.
 */
package com.allalix.button

import android.graphics.drawable.GradientDrawable

internal class DisableDrawableProvider(private val outer: YxButtonGetBackgroundDrawableClosure) : () -> GradientDrawable {
    override fun invoke(): GradientDrawable {
        return outer.button.disableDrawable
    }
}

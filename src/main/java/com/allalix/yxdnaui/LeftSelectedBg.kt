/*
 * Supplies the button's left selected drawable, read again on every invoke.
 */
package com.allalix.yxdnaui

import android.graphics.drawable.Drawable

internal class LeftSelectedBg(
    private val closure: YxSwitchButtonInitViewLeftBgClosure
) : () -> Drawable {
    override fun invoke(): Drawable = closure.button.leftselectedshap
}

/*
 * Supplies the button's left default drawable, read again on every invoke.
 */
package com.allalix.yxdnaui

import android.graphics.drawable.Drawable

internal class LeftDefaultBg(
    private val closure: YxSwitchButtonInitViewLeftBgClosure
) : () -> Drawable {
    override fun invoke(): Drawable = closure.button.leftDefaultshap
}

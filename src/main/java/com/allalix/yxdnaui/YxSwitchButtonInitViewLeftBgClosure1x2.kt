package com.allalix.yxdnaui

import android.graphics.drawable.Drawable

internal class YxSwitchButtonInitViewLeftBgClosure1x2(
    private val closure: YxSwitchButtonInitViewLeftBgClosure
) : () -> Drawable {
    override fun invoke(): Drawable = closure.button.leftDefaultshap
}

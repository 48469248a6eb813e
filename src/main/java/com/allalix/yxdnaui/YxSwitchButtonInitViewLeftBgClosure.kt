/*
 * Adds the left background's selected drawable, then its default one, to a StateListDrawable; both
 * drawables are built from this closure.
 */
package com.allalix.yxdnaui

import android.graphics.drawable.StateListDrawable

internal class YxSwitchButtonInitViewLeftBgClosure(val button: YxSwitchButton): (StateListDrawable) -> Unit {

    override fun invoke(sd: StateListDrawable) {
        sd.addStateDrawable(selected = true, drawable = LeftSelectedBg(this))
        sd.addStateDrawable(drawable = LeftDefaultBg(this))
    }
}

package com.allalix.button

import android.graphics.drawable.StateListDrawable
import com.allalix.button.extensions.addStateItem

/**
 * Fills the button's background selector; the disabled and pressed states
 * are added before the catch-all normal state so they take precedence.
 */
internal class YxButtonGetBackgroundDrawableClosure(internal val button: YxButton) : (StateListDrawable) -> Unit {
    override fun invoke(drawable: StateListDrawable) {
        // The first matching item wins, so a disabled button never shows the pressed drawable.
        addStateItem(drawable, enabled = false, block = DisableDrawableProvider(this))
        addStateItem(drawable, pressed = true, block = PressDrawableProvider(this))
        // This item has no state flags, so it matches everything; items added after it never show.
        addStateItem(drawable, block = NormalDrawableProvider(this))
    }
}

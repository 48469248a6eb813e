/*
 * Helpers for building ColorStateList and StateListDrawable selectors. stateSetOf turns optional
 * flags into an Android state set, the add functions append entries, and the build functions
 * create an empty container, run the caller's init on it and return it. Entries are matched in
 * insertion order, so specific states must be added before catch-all ones.
 */
package com.allalix.button.extensions

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

/**
 * description: selector extension
 */

fun stateSetOf(pressed: Boolean? = null, enabled: Boolean? = null,
               checked: Boolean? = null, selected: Boolean? = null): IntArray {
    // Each non-null flag adds its attribute, negated when false; for example, pressed=false and
    // enabled=true gives [-state_pressed, state_enabled].
    val list = ArrayList<Int>()
    pressed?.apply {
        list.add(if (this) android.R.attr.state_pressed else -android.R.attr.state_pressed)
    }

    enabled?.apply {
        list.add(if (this) android.R.attr.state_enabled else -android.R.attr.state_enabled)
    }

    checked?.apply {
        list.add(if (this) android.R.attr.state_checked else -android.R.attr.state_checked)
    }

    selected?.apply {
        list.add(if (this) android.R.attr.state_selected else -android.R.attr.state_selected)
    }

    // With no flags set, the entry matches any state.
    return if (list.isEmpty()) StateSet.WILD_CARD else list.toIntArray()
}

fun buildColorStateList(init: ColorSelectorInit): ColorStateList {
    val selector = ColorSelector()
    init(selector)
    // The state sets and colors keep the same index order as the selector.
    return ColorStateList(selector.getStateSets(), selector.getColors())
}

fun addColorState(item: ColorSelector, color: Int, pressed: Boolean? = null,
                  enabled: Boolean? = null, checked: Boolean? = null,
                  selected: Boolean? = null) {
    item.addState(color, stateSetOf(pressed, enabled, checked, selected))
}

fun buildStateListDrawable(init: StateListDrawableInit): StateListDrawable {
    val drawable = StateListDrawable()
    init(drawable)
    return drawable
}

fun addStateItem(item: StateListDrawable, pressed: Boolean? = null,
                 enabled: Boolean? = null, checked: Boolean? = null,
                 selected: Boolean? = null, block: DrawableProvider) {
    item.addState(stateSetOf(pressed, enabled, checked, selected), block())
}

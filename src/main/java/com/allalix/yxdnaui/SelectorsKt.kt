/*
 * DSL helpers for building StateListDrawable and ColorStateList objects. toStateSet turns optional
 * state flags into a state spec, and each item call appends one entry. Android picks the first
 * entry whose spec matches, so catch-all items belong last.
 */
package com.allalix.yxdnaui

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import android.util.StateSet

fun toStateSet(
        pressed: Boolean? = null,
        enabled: Boolean? = null,
        checked: Boolean? = null,
        selected: Boolean? = null
): IntArray {
    val list = mutableListOf<Int>()
    // True adds the attribute and false its negation, which means the state must be absent. Null
    // leaves the state unconstrained. For example, pressed = true and enabled = false give
    // [state_pressed, -state_enabled].
    pressed?.let { list.add(if (it) android.R.attr.state_pressed else -android.R.attr.state_pressed) }
    enabled?.let { list.add(if (it) android.R.attr.state_enabled else -android.R.attr.state_enabled) }
    checked?.let { list.add(if (it) android.R.attr.state_checked else -android.R.attr.state_checked) }
    selected?.let { list.add(if (it) android.R.attr.state_selected else -android.R.attr.state_selected) }
    // With no flags given, the entry matches every state.
    return if (list.isEmpty()) StateSet.WILD_CARD else list.toIntArray()
}

fun StateListDrawable.item(
        pressed: Boolean? = null,
        enabled: Boolean? = null,
        checked: Boolean? = null,
        selected: Boolean? = null,
        block: () -> Drawable
) {
    // block is invoked once, right away, to supply the drawable for this spec.
    addState(toStateSet(pressed, enabled, checked, selected), block())
}

fun buildStateListDrawable(init: StateListDrawable.() -> Unit): StateListDrawable {
    return StateListDrawable().apply(init)
}

/**
 * The builder's collected stateSets and colors are passed as paired arrays, so index i of each
 * describes one entry.
 */
fun buildColorStateList(init: ColorSelector.() -> Unit): ColorStateList {
    val builder = ColorSelector()
    builder.init()
    return ColorStateList(builder.stateSets, builder.colors)
}

fun ColorSelector.item(
        color: Int,
        pressed: Boolean? = null,
        enabled: Boolean? = null,
        checked: Boolean? = null,
        selected: Boolean? = null
) {
    addColor(color, toStateSet(pressed, enabled, checked, selected))
}

/*
 * Lambda types for the builders; ColorSelectorInit and ShapeDrawableInit run with a receiver,
 * while StateListDrawableInit takes its drawable as a parameter.
 */
package com.allalix.button.extensions

import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable

typealias DrawableProvider = () -> Drawable

typealias ColorSelectorInit = ColorSelector.() -> Unit

typealias StateListDrawableInit = (StateListDrawable) -> Unit

typealias ShapeDrawableInit = GradientDrawable.() -> Unit

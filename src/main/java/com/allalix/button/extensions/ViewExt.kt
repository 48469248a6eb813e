/*
 * Obtains a view's styled attributes from its theme, passes them to block and recycles the array
 * afterwards.
 */
package com.allalix.button.extensions

import android.content.res.TypedArray
import android.support.annotation.AttrRes
import android.support.annotation.StyleRes
import android.support.annotation.StyleableRes
import android.util.AttributeSet
import android.view.View

inline fun obtainTypedArray(view: View, attributeSet: AttributeSet?, @StyleableRes attrs:IntArray,
                          @AttrRes defStyleAttr: Int = 0, @StyleRes defStyleRes:Int =0,
                          block: (TypedArray) -> Unit) {
    val context = view.context
    val typedArray = context.theme.obtainStyledAttributes(attributeSet, attrs, defStyleAttr, defStyleRes)
    try {
        block(typedArray)
    } finally {
        typedArray.recycle()
    }
}

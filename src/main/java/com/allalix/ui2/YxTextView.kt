/*
 * A text view that builds its background and text colours from custom XML attributes once at
 * construction, and centres a left compound drawable together with its text when drawing.
 * applyAttributes turns the solid, stroke and corner attributes into rounded GradientDrawables for
 * the normal, pressed and disabled looks. It wraps them in a StateListDrawable only when some
 * state differs. When a pressed or disabled text colour is given, it also builds a ColorStateList.
 * onDraw then shifts the canvas so that the drawable and text sit together in the middle.
 */
package com.allalix.ui2

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity

class YxTextView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    init {
        applyAttributes(context, attrs)
    }

    private fun applyAttributes(context: Context, attrs: AttributeSet?) {
        val ta = context.obtainStyledAttributes(attrs, R.styleable.YxTextView)
        // The background is replaced only when solid_color is set; otherwise the background from
        // XML stays.
        if (ta.hasValue(R.styleable.YxTextView_solid_color)) {
            // 填充颜色，边框颜色，边框宽度，圆角半径
            var solidColor = ta.getColor(R.styleable.YxTextView_solid_color, Color.GRAY)
            // Pressed and disabled values fall back to the normal ones, so an unset state equals
            // the default and yields no extra drawable below.
            val solidPressedColor = ta.getColor(R.styleable.YxTextView_solid_pressedColor, solidColor)
            val solidDisableColor = ta.getColor(R.styleable.YxTextView_solid_disableColor, solidColor)
            val strokeColor = ta.getColor(R.styleable.YxTextView_stroke_color, Color.GRAY)
            val strokePressedColor = ta.getColor(R.styleable.YxTextView_stroke_pressedColor, strokeColor)
            val strokeDisableColor = ta.getColor(R.styleable.YxTextView_stroke_disableColor, strokeColor)
            // The default stroke width of 0 draws no border.
            var strokeWidth = ta.getDimensionPixelSize(R.styleable.YxTextView_stroke_width, 0)
            val strokePressedWidth = ta.getDimensionPixelSize(R.styleable.YxTextView_stroke_pressedWidth, strokeWidth)
            val strokeDisableWidth = ta.getDimensionPixelSize(R.styleable.YxTextView_stroke_disableWidth, strokeWidth)

            // Each corner falls back to radius; for example, radius 8px with only topLeftRadius 0
            // gives corners 0, 8, 8, 8.
            val radius = ta.getDimension(R.styleable.YxTextView_corners_radius, 0f)
            val leftTopR = ta.getDimension(R.styleable.YxTextView_corners_topLeftRadius, radius)
            val rightTopR = ta.getDimension(R.styleable.YxTextView_corners_topRightRadius, radius)
            val leftBottomR = ta.getDimension(R.styleable.YxTextView_corners_bottomLeftRadius, radius)
            val rightBottomR = ta.getDimension(R.styleable.YxTextView_corners_bottomRightRadius, radius)
            val defaultDrawable = createCornerDrawable(leftTopR, rightTopR, leftBottomR, rightBottomR, solidColor, strokeWidth, strokeColor)
            var pressedDrawable: GradientDrawable? = null
            // A pressed drawable is built only if its fill, stroke width or stroke colour differs
            // from the normal look.
            if (solidPressedColor != solidColor || strokePressedWidth != strokeWidth || strokePressedColor != strokeColor) {
                pressedDrawable = createCornerDrawable(leftTopR, rightTopR, leftBottomR, rightBottomR, solidPressedColor, strokePressedWidth, strokePressedColor)
            }

            var disableDrawable: GradientDrawable? = null
            if (solidDisableColor != solidColor || strokeDisableWidth != strokeWidth || strokeDisableColor != strokeColor) {
                disableDrawable = createCornerDrawable(leftTopR, rightTopR, leftBottomR, rightBottomR, solidDisableColor, strokeDisableWidth, strokeDisableColor)
            }
            if (pressedDrawable == null && disableDrawable == null) {
                background = defaultDrawable
            } else {
                background = createStateDrawable(defaultDrawable, pressedDrawable, disableDrawable)
            }
        }
        if (ta.hasValue(R.styleable.YxTextView_textPressedColor) || ta.hasValue(R.styleable.YxTextView_textDisableColor)) {
            // The base colour comes from android:textColor and is gray when that attribute is
            // unset.
            val textColor = ta.getColor(R.styleable.YxTextView_android_textColor, Color.GRAY)
            val pressedColor = ta.getColor(R.styleable.YxTextView_textPressedColor, textColor)
            val disableColor = ta.getColor(R.styleable.YxTextView_textDisableColor, textColor)
            // ColorStateList takes the first matching state set. The disabled set comes first, so
            // a disabled view shows disableColor even when pressed. The empty set comes last and
            // matches every other state, giving textColor.
            val colorStates = arrayOf(arrayOf(-android.R.attr.state_enabled).toIntArray(), arrayOf(android.R.attr.state_pressed).toIntArray(), arrayOf<Int>().toIntArray())
            setTextColor(ColorStateList(colorStates, intArrayOf(disableColor, pressedColor, textColor)))
        }

        // Keeps the view clickable so it reaches the pressed state and the pressed colours show
        // even without a click listener.
        isClickable = true
        // With a left drawable, horizontal centring is left to onDraw, so only vertical centring
        // is set here.
        gravity =
                if (ta.hasValue(R.styleable.YxTextView_android_drawableLeft))
                    Gravity.CENTER_VERTICAL
                else Gravity.CENTER
        ta.recycle()
    }

    override fun onDraw(canvas: Canvas?) {
        if (canvas != null) {
            // Index 0 of compoundDrawables is the left drawable.
            val drawable = compoundDrawables[0]
            if (drawable != null) {
                val textLength = paint.measureText(text.toString())
                val drawablePadding = compoundDrawablePadding
                // For example, a width of 300, text of 100, a drawable of 24 and padding of 8 give
                // a total of 132 and a shift of 84.
                val totalWidth = textLength + drawable.intrinsicWidth + drawablePadding
                canvas.translate((width - totalWidth) / 2, 0f)
            }
        }
        super.onDraw(canvas)
    }

    private fun createCornerDrawable(leftTopR: Float, rightTopR: Float, leftBottomR: Float, rightBottomR: Float, solidColor: Int, strokeWidth: Int, strokeColor: Int): GradientDrawable {
        val gradientDrawable = GradientDrawable()
        // Each corner radius is given twice, once as its x radius and once as its y radius.
        gradientDrawable.cornerRadii = floatArrayOf(leftTopR, leftTopR, rightTopR, rightTopR, leftBottomR, leftBottomR, rightBottomR, rightBottomR)
        gradientDrawable.setColor(solidColor)
        gradientDrawable.setStroke(strokeWidth, strokeColor)
        return gradientDrawable
    }

    private fun createStateDrawable(defaultDrawable: Drawable, pressedDrawable: Drawable?, disableDrawable: Drawable?): StateListDrawable {
        val stateListDrawable = StateListDrawable()
        // StateListDrawable matches states in the order they were added, so the empty set added
        // last serves as the fallback.
        stateListDrawable.addState(arrayOf(android.R.attr.state_pressed).toIntArray(), pressedDrawable)
        if (pressedDrawable != null) {
            // The selected state reuses the pressed look.
            stateListDrawable.addState(arrayOf(android.R.attr.state_selected).toIntArray(), pressedDrawable)
        }
        if (disableDrawable != null) {
            stateListDrawable.addState(arrayOf(-android.R.attr.state_enabled).toIntArray(), disableDrawable)
        }
        stateListDrawable.addState(arrayOf<Int>().toIntArray(), defaultDrawable)
        return stateListDrawable
    }
}

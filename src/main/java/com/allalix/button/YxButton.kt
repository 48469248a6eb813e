/*
 * YxButton is a text view that builds its own per-state background, stroke, corner radius and text
 * colors from a preset style and its XML attributes. During construction, init sets a
 * density-based default stroke width, then loadAttributes runs, then applyAppearance.
 * loadAttributes checks the raw attributes for a cleared background and maps btnType to a preset
 * style, some presets chosen by the global YxUi style. It reads the preset first and the view's
 * own attributes second, and readAttributes stores them in appearanceAttributes and the three text
 * color properties. applyAppearance hands these values to the setters, and onSizeChanged keeps
 * corners at half the height unless isCustomCorners is set.
 */
package com.allalix.button

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.annotation.AttrRes
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.util.StateSet
import android.util.TypedValue.COMPLEX_UNIT_PX
import android.view.Gravity
import com.allalix.button.extensions.buildStateListDrawable
import com.allalix.yxdnaui.R
import com.allalix.yxdnaui.YxUi
import com.allalix.yxdnaui.YxUiStyleEnum

/**
 * 自定义按钮
 */
class YxButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr), IButton {

    /**
     * The sentinels below mark a value as unset, so a color attribute of 0 (fully transparent) is
     * treated the same as an absent one and is never stored.
     */
    companion object {
        private const val NO_STYLE = -1

        private const val NO_COLOR = 0
        private const val NO_SIZE = 0

        private const val NO_ALPHA = 0

        /**
         * UNSET_TEXT_SIZE only tells readAttributes whether android:textSize was given; the stored
         * textSize starts at ZERO_RADIUS (0f), which applyAppearance treats as "keep the current
         * size".
         */
        private const val UNSET_TEXT_SIZE = -1f
        private const val ZERO_RADIUS = 0f

        /**
         * Collects every value read from the preset style and the XML, so applyAppearance can
         * apply them in one pass after all reading has finished.
         */
        private class YxButtonAppearanceAttributes {
            // ************************
            // 背景颜色
            // ************************
            var normalBgColor = NO_COLOR
            var pressBgColor = NO_COLOR
            var disableBgColor = NO_COLOR

            // ************************
            // 纯色按钮通用特性
            // ************************
            /// 按钮的笔触宽度（正常）
            var normalStrokeWidth = 0f

            /// 按钮的笔触宽度（按下）
            var pressStrokeWidth = 0f

            /// 按钮的笔触宽度（禁用）
            var disableStrokeWidth = 0f

            // 纯色按钮的笔画颜色
            /// 按钮的笔画颜色
            var normalStrokeColor = NO_COLOR

            /// 按钮的笔触颜色（按下时）
            var pressStrokeColor = NO_COLOR

            /// 按钮的笔触颜色（禁用时）
            var disableStrokeColor = NO_COLOR

            // 圆角
            var cornersRadius = ZERO_RADIUS
            /**
             * Per-corner radii stay 0 unless readAttributes saw a value that differs from
             * cornersRadius.
             */
            var topLeftRadius = ZERO_RADIUS
            var topRightRadius = ZERO_RADIUS

            var bottomLeftRadius = ZERO_RADIUS
            var bottomRightRadius = ZERO_RADIUS

            // ************************
            // 视图通用特性
            // ************************
            /// 这个按钮的背景，按钮没有背景时为空
            var backgroundDrawable: Drawable? = null
                get() = if (noBackground) null else field

            /// 按钮的文本颜色状态
            var textColorList: ColorStateList? = null

            /// 文本的重力，定义文本框中文本的对齐方式。
            var gravity = Gravity.CENTER

            /// 文本字体大小（像素）
            var textSize = ZERO_RADIUS

            // ************************
            // 特例标志
            // ************************

            /// 指示按钮是否没有背景
            var noBackground = false
                get() = field
                set(value) {
                    field = value
                }
        }
    }



    /**
     * While this is false, onSizeChanged replaces the corner radius with half the new height each
     * time the height changes.
     */
    override var isCustomCorners: Boolean = false

    override var normalDrawable: GradientDrawable = GradientDrawable()

    override var pressDrawable: GradientDrawable = GradientDrawable()

    override var disableDrawable: GradientDrawable = GradientDrawable()

    /**
     * Each of the three text color setters rebuilds the state list right away, so assigning them
     * in readAttributes already recolors the text during construction.
     */
    override var normalTextColor = 0
        set(value) {
            field = value
            setTextColor(textColorList)
        }

    override var pressTextColor = 0
        set(value) {
            field = value
            setTextColor(textColorList)
        }

    override var disableTextColor = 0
        set(value) {
            field = value
            setTextColor(textColorList)
        }

    /**
     * Declared above init because Kotlin runs property initializers and init blocks in source
     * order, and init writes to this object.
     */
    private val appearanceAttributes = YxButtonAppearanceAttributes()

    // 默认边框宽度为 0.5dp
    private var defaultStrokeWidth: Float


    init {
        val resources = this.resources
        // 0.5dp in pixels; for example, density 3.0 gives 1.5px. Stroke width attributes that are
        // absent keep this value.
        defaultStrokeWidth = resources.displayMetrics.density * 0.5f
        appearanceAttributes.normalStrokeWidth = defaultStrokeWidth
        appearanceAttributes.pressStrokeWidth = defaultStrokeWidth
        appearanceAttributes.disableStrokeWidth = defaultStrokeWidth

        // Attributes must be loaded first, because applyAppearance only reads what loadAttributes
        // stored.
        loadAttributes(attrs, defStyleAttr)
        applyAppearance()
    }

    /**
     * An explicit android:background drawable wins. appearanceAttributes returns null while
     * noBackground is set, so a background cleared in XML also ends up on the state list that
     * buildStateListDrawable builds from this button.
     */
    private val backgroundDrawable: Drawable
        get() = appearanceAttributes.backgroundDrawable
                ?: buildStateListDrawable(YxButtonGetBackgroundDrawableClosure(this))


    /**
     * ColorStateList uses the first entry that matches, so a disabled view takes the first color
     * even while pressed. A state whose color is NO_COLOR falls back to normalTextColor; for
     * example, press 0 with normal 0xFF333333 gives 0xFF333333 when pressed. A full
     * android:textColor list overrides all three colors.
     */
    private val textColorList: ColorStateList?
        get() = appearanceAttributes.textColorList
                ?: ColorStateList(arrayOf(
                intArrayOf(-android.R.attr.state_enabled),
                intArrayOf(android.R.attr.state_pressed),
                StateSet.WILD_CARD),
                intArrayOf(
                        disableTextColor.takeIf { it != NO_COLOR } ?: normalTextColor,
                        pressTextColor.takeIf { it != NO_COLOR } ?: normalTextColor,
                        normalTextColor))


    /**
     * 根据外观参数视图完成相应的样式绘制
     */
    private fun applyAppearance() {
        // Background colors are passed on even when they are NO_COLOR, unlike the stroke colors
        // below.
        setNormalBgColor(appearanceAttributes.normalBgColor)
        setPressBgColor(appearanceAttributes.pressBgColor)
        setDisableBgColor(appearanceAttributes.disableBgColor)

        // A stroke is applied only when its color was set; a width on its own draws nothing.
        appearanceAttributes.normalStrokeColor.takeIf { it != NO_COLOR }
                ?.let {
                    //颜色值有效 则赋值
                    setNormalStrokeBg(appearanceAttributes.normalStrokeWidth, it)
                }

        appearanceAttributes.pressStrokeColor.takeIf { it != NO_COLOR }
                ?.let {
                    //颜色值有效 则赋值
                    setPressStrokeBg(appearanceAttributes.pressStrokeWidth, it)
                }

        appearanceAttributes.disableStrokeColor.takeIf { it != NO_COLOR }
                ?.let {
                    //颜色值有效 则赋值
                    setDisableStrokeBg(appearanceAttributes.disableStrokeWidth, it)
                }

        //设置圆角
        appearanceAttributes.run {
            // Corners are set here only when some radius is non-zero; otherwise onSizeChanged sets
            // the half-height radius later.
            if (cornersRadius != ZERO_RADIUS
                    || topLeftRadius != ZERO_RADIUS
                    || topRightRadius != ZERO_RADIUS
                    || bottomLeftRadius != ZERO_RADIUS
                    || bottomRightRadius != ZERO_RADIUS) {
                setCorners(cornersRadius,
                        topLeftRadius,
                        topRightRadius,
                        bottomLeftRadius,
                        bottomRightRadius)
            }

        }

        // The text color is changed only if something was configured; otherwise the color from the
        // theme or TextView stays.
        if (appearanceAttributes.textColorList != null
                || normalTextColor != NO_COLOR
                || pressTextColor != NO_COLOR
                || disableTextColor != NO_COLOR) {

            setTextColor(textColorList)
        }

        // Assigned after the color, stroke and corner setters have run.
        background = backgroundDrawable


        // A size of 0 means none was read, so the inherited text size stays.
        appearanceAttributes.textSize.takeIf {
            it != ZERO_RADIUS
        }?.let {
            setTextSize(COMPLEX_UNIT_PX, it)
        }

        gravity = appearanceAttributes.gravity
    }


    /**
     * 高度变化且未自定义圆角时，以高度的一半作为圆角
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Runs only when the height actually changes. For example, h = 96 gives a radius of 48f,
        // which makes a pill shape; integer division drops the half pixel for odd heights.
        if (h != oldh && !isCustomCorners) {
            setCorners((h / 2).toFloat())
        }
    }

    /**
     * 加载自定义属性
     */
    private fun loadAttributes(attrs: AttributeSet?, @AttrRes defStyleAttr: Int = 0) {

        // The raw attribute set is scanned because the styled array cannot tell a background
        // explicitly set to empty (raw value "@0") from one that was not set at all.
        attrs?.let {
            //检测视图所包含的属性
            for (i in 0 until it.attributeCount) {
                if (it.getAttributeName(i) == "background") {
                    //背景被置空
                    if (it.getAttributeValue(i) == "@0") {
                        appearanceAttributes.noBackground = true
                    }
                }
            }
        }

        // Resolves YxButton attributes from the XML, the theme's defStyleAttr style and the theme
        // itself.
        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.YxButton, defStyleAttr, 0)

        try {
            // When btnType is absent, the value falls back to NONE, so no preset style is read.
            val buttonStyle = YxButtonEnum.fromValue(typedArray.getInteger(
                R.styleable.YxButton_btnType,
                YxButtonEnum.NONE.value))
            val storeStyle = when (buttonStyle) {
                YxButtonEnum.NONE -> NO_STYLE
                YxButtonEnum.BUTTON_1_A -> R.style.button_1_a
                YxButtonEnum.BUTTON_1_B -> R.style.button_1_b
                YxButtonEnum.BUTTON_1_C -> R.style.button_1_c
                YxButtonEnum.BUTTON_1_T -> R.style.button_1_t
                YxButtonEnum.BUTTON_1_D -> R.style.button_1_d
                YxButtonEnum.BUTTON_1_E -> R.style.button_1_e
                YxButtonEnum.BUTTON_1_O -> R.style.button_1_o
                YxButtonEnum.BUTTON_1_Q -> R.style.button_1_q
                YxButtonEnum.BUTTON_1_F -> R.style.button_1_f
                YxButtonEnum.BUTTON_1_P -> R.style.button_1_p
                YxButtonEnum.BUTTON_1_G -> R.style.button_1_g
                YxButtonEnum.BUTTON_1_K -> R.style.button_1_k
                YxButtonEnum.BUTTON_1_M -> R.style.button_1_m
                YxButtonEnum.BUTTON_1_H -> R.style.button_1_h
                YxButtonEnum.BUTTON_1_N -> R.style.button_1_n
                YxButtonEnum.BUTTON_1_V -> R.style.button_1_v
                // Combined types pick between two presets from the global YxUi style at inflation
                // time; buttons that already exist are not restyled if that style changes later.
                YxButtonEnum.BUTTON_1_AB -> if (YxUi.getStyle() == YxUiStyleEnum.STUDENT)
                    R.style.button_1_a
                else
                    R.style.button_1_b
                YxButtonEnum.BUTTON_1_CT -> if (YxUi.getStyle() == YxUiStyleEnum.STUDENT)
                    R.style.button_1_c
                else
                    R.style.button_1_t
                YxButtonEnum.BUTTON_1_DE -> if (YxUi.getStyle() == YxUiStyleEnum.STUDENT)
                    R.style.button_1_d
                else
                    R.style.button_1_e
                YxButtonEnum.BUTTON_1_OQ -> if (YxUi.getStyle() == YxUiStyleEnum.STUDENT)
                    R.style.button_1_o
                else
                    R.style.button_1_q
                YxButtonEnum.BUTTON_1_FP -> if (YxUi.getStyle() == YxUiStyleEnum.STUDENT)
                    R.style.button_1_f
                else
                    R.style.button_1_p
                YxButtonEnum.BUTTON_1_KM -> if (YxUi.getStyle() == YxUiStyleEnum.STUDENT)
                    R.style.button_1_k
                else
                    R.style.button_1_m
                YxButtonEnum.BUTTON_1_HN -> if (YxUi.getStyle() == YxUiStyleEnum.STUDENT)
                    R.style.button_1_h
                else
                    R.style.button_1_n
            }

            // The preset is read before the view's own attributes. Because readAttributes writes
            // only values that are present, anything set on the view overrides the preset.
            if (storeStyle != NO_STYLE) {
                val styledAttributes = context.obtainStyledAttributes(storeStyle, R.styleable.YxButton)
                readAttributes(styledAttributes)
                styledAttributes.recycle()
            }

            readAttributes(typedArray)
        } finally {
            // Recycled in finally, so the array is returned even if reading throws.
            typedArray.recycle()
        }
    }

    /**
     * Writes only values that are present and not the sentinel, so two calls layer their results
     * on top of each other.
     */
    private fun readAttributes(typedArray: TypedArray) = typedArray.run {
        //正常时背景颜色
        getColor(R.styleable.YxButton_normalBackgroundColor, 0).takeIf {
            it != NO_COLOR
        }?.let {
            appearanceAttributes.normalBgColor = it
        }

        //按压时背景颜色
        getColor(R.styleable.YxButton_pressedBackgroundColor, 0).takeIf {
            it != NO_COLOR
        }?.let {
            appearanceAttributes.pressBgColor = it
        }

        //不可用时背景颜色
        getColor(R.styleable.YxButton_disableBackgroundColor, 0).takeIf {
            it != NO_COLOR
        }?.let {
            appearanceAttributes.disableBgColor = it
        }

        //正常时边框颜色
        getColor(R.styleable.YxButton_normalStrokeColor, 0).takeIf {
            it != NO_COLOR
        }?.let {
            appearanceAttributes.normalStrokeColor = it
        }

        //按压时边框颜色
        getColor(R.styleable.YxButton_pressedStrokeColor, 0).takeIf {
            it != NO_COLOR
        }?.let {
            appearanceAttributes.pressStrokeColor = it
        }

        //不可用时边框颜色
        getColor(R.styleable.YxButton_disableStrokeColor, 0).takeIf {
            it != NO_COLOR
        }?.let {
            appearanceAttributes.disableStrokeColor = it
        }

        //设置边框默认值
        appearanceAttributes.normalStrokeWidth =
                getDimension(R.styleable.YxButton_normalStrokeWidth, appearanceAttributes.normalStrokeWidth)

        // The current value is used as the default, so an absent width keeps the preset's width or
        // the 0.5dp default.
        appearanceAttributes.pressStrokeWidth =
                getDimension(R.styleable.YxButton_pressedStrokeWidth, appearanceAttributes.pressStrokeWidth)

        appearanceAttributes.disableStrokeWidth =
                getDimension(R.styleable.YxButton_disableStrokeWidth, appearanceAttributes.disableStrokeWidth)

        //圆角值
        getDimension(R.styleable.YxButton_cornersRadius, ZERO_RADIUS).takeIf {
            // A cornersRadius of 0 is ignored, so it cannot undo a non-zero radius from the
            // preset.
            it != ZERO_RADIUS
        }?.let {
            appearanceAttributes.cornersRadius = it
        }

        //左上圆角值
        getDimension(R.styleable.YxButton_cornersTopLeftRadius,
                appearanceAttributes.cornersRadius).takeIf {
            // The corner default is cornersRadius, so a corner is stored only when it differs from
            // it. For example, with cornersRadius 8px, topLeft 4px is stored, while an absent or
            // 8px topLeft leaves topLeftRadius unchanged.
            it != appearanceAttributes.cornersRadius
        }?.let {
            appearanceAttributes.topLeftRadius = it
        }

        //右上圆角值
        getDimension(R.styleable.YxButton_cornersTopRightRadius,
                appearanceAttributes.cornersRadius).takeIf {
            it != appearanceAttributes.cornersRadius
        }?.let {
            appearanceAttributes.topRightRadius = it
        }

        //左下圆角值
        getDimension(R.styleable.YxButton_cornersBottomLeftRadius,
                appearanceAttributes.cornersRadius).takeIf {
            it != appearanceAttributes.cornersRadius
        }?.let {
            appearanceAttributes.bottomLeftRadius = it
        }

        //右下圆角值
        getDimension(R.styleable.YxButton_cornersBottomRightRadius,
                appearanceAttributes.cornersRadius).takeIf {
            it != appearanceAttributes.cornersRadius
        }?.let {
            appearanceAttributes.bottomRightRadius = it
        }

        //按钮正常状态时文本字体颜色
        getColor(R.styleable.YxButton_normalTextColor, 0).takeIf {
            it != NO_COLOR
        }?.let {
            // Going through the property setter calls setTextColor immediately.
            normalTextColor = it
        }

        //按钮按下状态时文本字体颜色
        getColor(R.styleable.YxButton_pressedTextColor, 0).takeIf {
            it != NO_COLOR
        }?.let {
            pressTextColor = it
        }

        //按钮禁用状态时文本字体颜色
        getColor(R.styleable.YxButton_disableTextColor, 0).takeIf {
            it != NO_COLOR
        }?.let {
            disableTextColor = it
        }

        //背景
        getDrawable(R.styleable.YxButton_android_background)?.let {
            // Stored even when noBackground is set; the getter still returns null in that case.
            appearanceAttributes.backgroundDrawable = it
        }

        //文本框颜色
        getColorStateList(R.styleable.YxButton_android_textColor)?.let {
            // A full color list from android:textColor replaces the three per-state colors in
            // textColorList.
            appearanceAttributes.textColorList = it
        }
        getDimension(R.styleable.YxButton_android_textSize, UNSET_TEXT_SIZE).takeIf {
            it != UNSET_TEXT_SIZE
        }?.let {
            appearanceAttributes.textSize = it
        }

        //重力处理
        getInt(R.styleable.YxButton_android_gravity, -1).takeIf {
            // -1 marks gravity as absent, so the default Gravity.CENTER or the preset's gravity
            // stays.
            it != -1
        }?.also {
            appearanceAttributes.gravity = it
        }
    }

}

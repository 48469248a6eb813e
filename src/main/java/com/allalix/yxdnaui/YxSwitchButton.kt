/*
 * Builds a two-part switch from an inflated layout holding leftTv and rightTv. Texts, colors and
 * drawables are read from XML attributes before the layout is inflated. initView then sets the
 * backgrounds, text colors and click handlers. The current side lives in currentIsLeft. selectLeft
 * copies it into the two TextViews' selected flags, and their state-based colors and backgrounds
 * follow those flags. The side is kept across recreation through SavedState.
 */
package com.allalix.yxdnaui

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import android.support.annotation.AttrRes
import android.support.annotation.ColorRes
import android.support.annotation.StyleRes
import android.support.annotation.StyleableRes
import android.support.v4.content.res.ResourcesCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import kotlinx.android.synthetic.main.view_yx_switch_button.view.*

class YxSwitchButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    // Null means no side has been chosen yet; onAttachedToWindow and getCurrentIsLeft treat null
    // as left.
    private var currentIsLeft: Boolean? = null
    var selectedColor = getColorValue(R.color.r25)
    var defaultColor = getColorValue(R.color.c01)
    var transparentColor = getColorValue(R.color.transparent)
    var selectedTextColor = getColorValue(R.color.c01)
    var defaultTextColor = getColorValue(R.color.r25)
    var leftText = ""
    var rightText = ""
    // This default uses the resource colors, because property initializers run before the init
    // block reads the attributes; the init block rebuilds it with the final colors.
    var bgshap: Drawable = createShape {
        corners(dpToPixelsFloat(13))
        stroke(dpToPixelsFloat(1), selectedColor)
        solidColor(defaultColor)
    }
    var leftselectedshap: Drawable = createShape {
        corners(dpToPixelsFloat(13), rightTop = 0f, rightBottom = 0f)
        solidColor(selectedColor)
    }
    var rightelSectedshap: Drawable = createShape {
        corners(dpToPixelsFloat(13), leftTop = 0f, leftBottom = 0f)
        solidColor(selectedColor)
    }
    var leftDefaultshap: Drawable = createShape {
        corners(dpToPixelsFloat(13), rightTop = 0f, rightBottom = 0f)
        solidColor(transparentColor)
    }
    var rightDefaultshap: Drawable = createShape {
        corners(dpToPixelsFloat(13), leftTop = 0f, leftBottom = 0f)
        solidColor(transparentColor)
    }
    // The default does nothing. It is called only when the user changes side, after the views are
    // already updated.
    var buttonClickListener: (isLeft: Boolean) -> Unit = {}

    init {
        // Attribute values override the resource defaults above; each falls back to the current
        // value when the attribute is absent.
        obtainAttributes(attrs, R.styleable.YxSwitchButton, defStyleAttr) {
            leftText =
                getString(R.styleable.YxSwitchButton_asb_left_text) ?: leftText
            rightText =
                getString(R.styleable.YxSwitchButton_asb_right_text) ?: rightText
            selectedColor = getColor(
                R.styleable.YxSwitchButton_asb_bg_selected_color,
                selectedColor
            )
            defaultColor = getColor(R.styleable.YxSwitchButton_asb_bg_default_color, defaultColor)
            selectedTextColor = getColor(
                R.styleable.YxSwitchButton_asb_text_selected_color,
                selectedTextColor
            )
            defaultTextColor =
                getColor(R.styleable.YxSwitchButton_asb_text_default_color, defaultTextColor)
            // The shape is built again here, so a missing drawable attribute still gets the stroke
            // and fill from the XML colors.
            bgshap = getDrawable(R.styleable.YxSwitchButton_asb_bg_shap) ?: createShape {
                corners(dpToPixelsFloat(13))
                stroke(dpToPixelsFloat(1), selectedColor)
                solidColor(defaultColor)
            }
            // The default shapes are transparent and do not depend on any color, so the existing
            // drawables are reused as fallbacks.
            leftDefaultshap =
                getDrawable(R.styleable.YxSwitchButton_asb_left_default_bg_shap) ?: leftDefaultshap
            leftselectedshap = getDrawable(R.styleable.YxSwitchButton_asb_left_selected_bg_shap)
                ?: createShape {
                    corners(dpToPixelsFloat(13), rightTop = 0f, rightBottom = 0f)
                    solidColor(selectedColor)
                }
            rightDefaultshap = getDrawable(R.styleable.YxSwitchButton_asb_right_default_bg_shap)
                ?: rightDefaultshap
            rightelSectedshap = getDrawable(R.styleable.YxSwitchButton_asb_right_selected_bg_shap)
                ?: createShape {
                    corners(dpToPixelsFloat(13), leftTop = 0f, leftBottom = 0f)
                    solidColor(selectedColor)
                }
        }
        // Must run before initView, which uses leftTv and rightTv from this layout.
        LayoutInflater.from(context).inflate(R.layout.view_yx_switch_button, this, true)
        initView()
    }

    private fun initView() {
        background = bgshap
        minimumHeight = dpToPixels(25)
        minimumWidth = dpToPixels(200)
        // ColorStateList takes the first entry whose states match, so the selected entry goes
        // before the default.
        val textColor = createColorStateList {
            addColorState(selectedTextColor, selected = true)
            addColorState(defaultTextColor)
        }
        val leftDrawable = createStateDrawable(YxSwitchButtonInitViewLeftBgClosure(this))
        val rightDrawable = createStateDrawable(YxSwitchButtonInitViewRightBgClosure(this))
        leftTv.apply {
            background = leftDrawable
            setTextColor(textColor)
            text = leftText
            setOnClickListener {
                // Clicking the side that is already selected does nothing, so the listener fires
                // only on a real change.
                if (!isSelected) {
                    // The views are updated before the listener runs, so getLeftState inside the
                    // callback already returns the new side.
                    selectLeft(true)
                    buttonClickListener(true)
                }
            }
        }
        rightTv.apply {
            background = rightDrawable
            setTextColor(textColor)
            text = rightText
            setOnClickListener {
                if (!isSelected) {
                    selectLeft(false)
                    buttonClickListener(false)
                }
            }
        }
    }

    // The two sides are always set opposite, so exactly one is selected.
    fun selectLeft(isLeft: Boolean) {
        this.currentIsLeft = isLeft
        leftTv.isSelected = isLeft
        rightTv.isSelected = !isLeft
    }

    fun getLeftState(): Boolean? {
        return currentIsLeft
    }

    fun dpToPixelsFloat(dp: Int): Float {
        // For example, 13 dp at density 2.0 gives 26.0f.
        return dp * resources.displayMetrics.density
    }

    fun dpToPixels(dp: Int): Int {
        // Truncates toward zero: 25 dp at density 2.625 gives 65.625, which becomes 65.
        return (dp * resources.displayMetrics.density).toInt()
    }

    fun getColorValue(@ColorRes id: Int): Int {
        return ResourcesCompat.getColor(resources, id, context.theme)
    }

    fun obtainAttributes(
        set: AttributeSet?,
        @StyleableRes attrs: IntArray,
        @AttrRes defStyleAttr: Int = 0,
        @StyleRes defStyleRes: Int = 0,
        block: TypedArray.() -> Unit
    ) {
        val typedArray = context.theme.obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes)
        try {
            typedArray.block()
        } finally {
            // Recycles in finally, so the TypedArray is released even if the block throws.
            typedArray.recycle()
        }
    }

    fun createColorStateList(init: ColorSelector.() -> Unit): ColorStateList {
        val selector = ColorSelector()
        selector.init()
        return ColorStateList(selector.states(), selector.colors())
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Applies the stored side to the views; left is chosen when nothing is stored yet.
        selectLeft(currentIsLeft ?: true)
    }

    override fun onRestoreInstanceState(state: Parcelable) {
        // Only the side is restored here. The TextViews change at the next selectLeft call.
        val savedState = state as SavedState
        super.onRestoreInstanceState(savedState.superState)
        currentIsLeft = savedState.leftState
    }

    override fun onSaveInstanceState(): Parcelable? {
        // If the superclass returns null, no state is saved.
        return super.onSaveInstanceState()?.let { SavedState(it).apply { leftState = currentIsLeft } }
    }

    class SavedState : View.BaseSavedState {

        var leftState: Boolean? = null

        constructor(state: Parcelable) : super(state)

        constructor(parcel: Parcel) : super(parcel) {
            // readValue must match writeValue in writeToParcel and come after the superclass data,
            // so a null side survives the round trip.
            leftState = parcel.readValue(SavedState::class.java.classLoader) as? Boolean
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel.writeValue(leftState)
        }

        /**
         * Named CREATOR so the Parcelable framework can find it and rebuild SavedState.
         */
        companion object CREATOR : Parcelable.Creator<SavedState> {
            override fun createFromParcel(parcel: Parcel): SavedState = SavedState(parcel)
            override fun newArray(size: Int): Array<SavedState?> = arrayOfNulls(size)
        }
    }

    fun setLeft(leftState: Boolean?) {
        // Stores the side without touching the TextViews. The views follow at the next selectLeft,
        // such as on attach.
        this.currentIsLeft = leftState
    }


    fun setLeftPartText(content: String) {
        // Changes only the shown text. leftText keeps its attribute value.
        leftTv.text = content
    }

    fun setRightPartText(content: String) {
        rightTv.text = content
    }

    // Unlike getLeftState, this maps the unset null state to true (left).
    fun getCurrentIsLeft(): Boolean {
        return currentIsLeft ?: true
    }


}

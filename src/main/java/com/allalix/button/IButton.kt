/*
 * Styles a button through three GradientDrawables, one each for the normal, pressed and disabled
 * states, alongside a text color for each state. Implementers supply the drawables and colors, and
 * the default methods here change those drawables in place.
 */
package com.allalix.button

import android.graphics.drawable.GradientDrawable
import android.support.annotation.ColorInt
import com.allalix.button.extensions.cornerRadii
import com.allalix.button.extensions.stroke
import com.allalix.yxdnaui.solidColor

interface IButton {
    var normalDrawable: GradientDrawable

    var pressDrawable: GradientDrawable

    var disableDrawable: GradientDrawable

    var normalTextColor: Int

    var pressTextColor: Int

    var disableTextColor: Int

    var isCustomCorners: Boolean

    /**
     * Every argument after the first defaults to leftTopX, so setCorners(8F) passes 8F for all
     * four corners and y. The isCustomCorners flag is set before any drawable changes, and all
     * three state drawables get the same radii.
     */
    fun setCorners(leftTopX: Float, rightTopX: Float = leftTopX, leftBottomX: Float = leftTopX, rightBottomX: Float = leftTopX, y: Float = leftTopX) {
        isCustomCorners = true
        normalDrawable.cornerRadii(leftTopX, rightTopX, leftBottomX, y, rightBottomX)
        pressDrawable.cornerRadii(leftTopX, rightTopX, leftBottomX, y, rightBottomX)
        disableDrawable.cornerRadii(leftTopX, rightTopX, leftBottomX, y, rightBottomX)
    }

    /**
     * Each stroke setter changes only its own state's drawable, so a border that should show in
     * every state must be set three times.
     */
    fun setPressStrokeBg(width: Float, color: Int, dotLength: Float = 0F, blankLength: Float = 0F) {
        pressDrawable.stroke(width, color, dotLength, blankLength)
    }

    fun setNormalStrokeBg(width: Float, color: Int, dotLength: Float = 0F, blankLength: Float = 0F) {
        normalDrawable.stroke(width, color, dotLength, blankLength)
    }

    fun setDisableStrokeBg(width: Float, color: Int, dotLength: Float = 0F, blankLength: Float = 0F) {
        disableDrawable.stroke(width, color, dotLength, blankLength)
    }

    /**
     * Like the stroke setters, each fill setter recolors one state only.
     */
    fun setDisableBgColor(@ColorInt color: Int) {
        this.disableDrawable.solidColor(color)
    }

    fun setNormalBgColor(@ColorInt color: Int) {
        this.normalDrawable.solidColor(color)
    }

    fun setPressBgColor(@ColorInt color: Int) {
        this.pressDrawable.solidColor(color)
    }
}

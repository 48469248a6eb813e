/*
 * Extension properties and functions on Context that read display metrics and package info, and
 * convert between dp, sp and pixels.
 */
package com.allalix.utils.extensions

import android.content.Context
import android.util.DisplayMetrics
import android.util.TypedValue

val Context.density
    get() = resources.displayMetrics.density

fun Context.getDisplayMetrics(): DisplayMetrics =
        resources.displayMetrics

val Context.screenHeight
    get() = resources.displayMetrics.heightPixels

val Context.screenWidth
    get() = resources.displayMetrics.widthPixels

val Context.versionCode
    get() = packageManager.getPackageInfo(packageName, 0).versionCode

val Context.versionName: String
    get() = packageManager.getPackageInfo(packageName, 0).versionName ?: ""

/**
 * The result is truncated, not rounded: density 2.75 with 10dp gives 27.5, which is returned as
 * 27.
 */
fun Context.dp2px(dp: Float) =
        (density * dp).toInt()

fun Context.sp2px(sp: Float) =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, resources.displayMetrics).toInt()

fun Context.px2dp(px: Int) =
        px / density

package com.allalix.utils.extensions

import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.TextView

/** 两次点击的最小间隔（毫秒），间隔内的重复点击被忽略 */
private const val SAFE_CLICK_INTERVAL = 500L

fun View.onClick(action: (View) -> Unit) {
    setOnClickListener { action(it) }
}

@JvmName("onViewOfClick")
fun onClick(view: View, action: (View) -> Unit) = view.onClick(action)

fun View.click(action: (View) -> Unit) = onClick(action)

fun View.clicks(action: (View) -> Unit) = onClick(action)

fun View.onViewClick(action: (View) -> Unit) = onClick(action)

@JvmName("onViewOfViewClick")
fun onViewClick(view: View, action: (View) -> Unit) = view.onClick(action)

fun View.setOnClick(action: (View) -> Unit) = onClick(action)

fun View.setClickListener(action: (View) -> Unit) = onClick(action)

fun View.setOnClickAction(action: (View) -> Unit) = onClick(action)

/**
 * 防重复点击：间隔 [SAFE_CLICK_INTERVAL] 内只响应第一次
 */
fun View.setOnSafeClick(action: (View) -> Unit) {
    var lastClickTime = 0L
    setOnClickListener {
        val now = System.currentTimeMillis()
        if (now - lastClickTime >= SAFE_CLICK_INTERVAL) {
            lastClickTime = now
            action(it)
        }
    }
}

fun View.setOnSingleClickListener(action: (View) -> Unit) = setOnSafeClick(action)

/**
 * 设置右侧图标（如展开/收起箭头）
 */
fun TextView.setDrawable(@DrawableRes resId: Int) {
    val drawable = ContextCompat.getDrawable(context, resId)?.apply {
        setBounds(0, 0, intrinsicWidth, intrinsicHeight)
    }
    setCompoundDrawables(null, null, drawable, null)
}

fun TextView.setDrawableRes(@DrawableRes resId: Int) = setDrawable(resId)

fun View.setPaddingLeft(padding: Int) = setPadding(padding, paddingTop, paddingRight, paddingBottom)

fun View.setPaddingTop(padding: Int) = setPadding(paddingLeft, padding, paddingRight, paddingBottom)

fun View.setPaddingBottom(padding: Int) = setPadding(paddingLeft, paddingTop, paddingRight, padding)

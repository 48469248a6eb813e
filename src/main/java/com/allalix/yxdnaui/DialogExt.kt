package com.allalix.yxdnaui

import android.app.Dialog

/**
 * 显示并设置窗口宽高
 */
fun Dialog.setLayoutSize(width: Int, height: Int) {
    val attributes = window?.attributes
    attributes?.width = width
    attributes?.height = height
    window?.attributes = attributes
}

fun Dialog.showDialog() {
    try {
        if (!isShowing) {
            show()
        }
    } catch (e: Exception) {
    }
}

fun Dialog.cancelDialog() {
    try {
        if (isShowing) {
            cancel()
        }
    } catch (e: Exception) {
    }
}

fun Dialog.hideDialog() {
    try {
        if (isShowing) {
            hide()
        }
    } catch (e: Exception) {
    }
}

fun Dialog.dismissDialog() {
    try {
        if (isShowing) {
            dismiss()
        }
    } catch (e: Exception) {
    }
}

/**
 * 设置窗口位置(相对默认位置的偏移)
 */
fun Dialog.setLocation(x: Int, y: Int) {
    val attributes = window?.attributes
    attributes?.x = x
    attributes?.y = y
    window?.attributes = attributes
}

fun Dialog.setWindowAnimations(animResId: Int) {
    window?.setWindowAnimations(animResId)
}

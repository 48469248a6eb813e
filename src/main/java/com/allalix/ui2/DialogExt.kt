/*
 * Extension helpers that show a Dialog and then adjust its window size, silently swallowing any
 * exception from showing or resizing. A single file-private weak reference tracks one exclusive
 * dialog. The showExclusive variants dismiss the previously tracked dialog before recording and
 * showing the new one. dismissCurrent and dismissIfBasedOn clear that reference, and the latter
 * uses isBasedFrom to walk the dialog's ContextWrapper chain so it closes only a dialog created
 * from the given context.
 */
package com.allalix.ui2

import android.app.Dialog
import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import java.lang.ref.WeakReference

/**
 * Width and height are pixel values written into the window attributes after show(), so they apply
 * to the already created window.
 */
fun Dialog.showWithSize(width: Int, height: Int) {
    try {
        show()
        val attributes = window?.attributes
        attributes?.height = height
        attributes?.width = width
        window?.attributes = attributes
    } catch (e: Exception) {
    }
}

/**
 * The isShowing check skips dialogs that are already closed, and any exception from dismiss() is
 * ignored.
 */
fun Dialog.dismissSafely() {
    try {
        if (isShowing) {
            dismiss()
        }
    } catch (e: Exception) {
    }
}

fun Dialog.showAdaptive() {
    try {
        show()
        if (!isPortrait(context)) {
            val attributes = window?.attributes
            // In landscape the width is a third of the screen, floored at 310 dp: a 1920 px screen
            // at density 2.0 gives 640 px against 620 px, so 640 px is used.
            val width = getScreenWidth(context) / 3
            val minWidth = dpToPx(context, 310)
            val finalWidth = if (width < minWidth) minWidth else width
            attributes?.width = finalWidth
            window?.attributes = attributes
        }
    } catch (e: Exception) {
    }
}

fun Dialog.showExclusive() {
    // The previous dialog is dismissed before this one is tracked, so these calls keep at most one
    // tracked dialog on screen.
    currentDialog?.get()?.dismissSafely()
    currentDialog = WeakReference(this)
    showAdaptive()
}

fun Dialog.showExclusiveWithSize(width: Int, height: Int) {
    currentDialog?.get()?.dismissSafely()
    currentDialog = WeakReference(this)
    showWithSize(width, height)
}

fun Dialog.showWithWidth(width: Int) {
    try {
        show()
        val attributes = window?.attributes
        attributes?.width = width
        window?.attributes = attributes
    } catch (e: Exception) {
    }
}

/**
 * 获取屏幕窗口宽度
 * @param context Context
 */
fun getScreenWidth(context: Context): Int {
    return context.resources.displayMetrics.widthPixels
}

/**
 * 判断屏幕是否是竖直方向
 */
fun isPortrait(context: Context): Boolean {
    return context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT
}

fun Dialog.showWithDefaultWidth() {
    try {
        show()
    } catch (e: Exception) {
    }
}

fun dismissIfBasedOn(context: Context) {
    currentDialog?.get()?.apply {
        // 当前弹窗不属于该 context 时保持不变
        if (!this.isBasedFrom(context)) {
            return
        }
        dismissSafely()
    }
    // The reference is dropped when nothing is tracked, when the dialog was collected, or after
    // the dialog was dismissed.
    currentDialog = null
}

fun Dialog.isBasedFrom(base: Context): Boolean {
    var context = this.context
    // The loop follows baseContext until it hits base, a context that is not a ContextWrapper, or
    // a null base context.
    do {
        if (context == base) {
            return true
        }
    } while (context != base && context is ContextWrapper && (context
            .also { context = (context as ContextWrapper).baseContext }) != null)
    return context == base
}

fun dismissCurrent(){
    currentDialog?.get()?.run {
        dismissSafely()
    }
    currentDialog = null
}

// dp 转换成像素数
fun dpToPx(context: Context, dp: Int): Int {
    // The result truncates toward zero: 310 dp at density 2.625 is 813.75, returned as 813.
    return (dp * context.resources.displayMetrics.density).toInt()
}

/** [Dialog] 弱引用 */
private var currentDialog: WeakReference<Dialog>? = null

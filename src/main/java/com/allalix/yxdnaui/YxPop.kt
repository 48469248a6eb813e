/*
 * Wraps a PopupWindow whose content, size, touch and back-key handling, animation style and
 * dismiss callback come from a Builder, and places it next to an anchor view. The Builder collects
 * settings, and build() calls createPopup once, which reads those settings into the PopupWindow.
 * Showing it records the anchor's screen position and sets shown. If animated, it starts a
 * background thread that steps the shared alpha down; dismissal starts one that steps it back up,
 * and a main-looper Handler applies each step to the activity window. The content sizes measured
 * at build time feed computePosition.
 */
package com.allalix.yxdnaui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.support.annotation.LayoutRes
import android.support.annotation.StyleRes
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/**
 * 基于PopupWindow的弹出窗口容器
 */
class YxPop private constructor(val builder: Builder) {

    /**
     * Only initialized when wrapContent is true, and every access to it is guarded by that same
     * flag.
     */
    private lateinit var cv: ContentView1
    private var thread: Thread? = null
    /**
     * Measured content size, raised to the builder's explicit size when that is larger; it is used
     * to offset the popup from the anchor.
     */
    private var contentWidth = 0
    private var contentHeight: Int = 0
    /**
     * Screen coordinates produced by computePosition; an unmatched gravity leaves the values from
     * the previous call (0 at first).
     */
    private var posX = 0
    private var posY = 0
    /**
     * Both fade loops read this, so setting or clearing it stops a running fade in the other
     * direction.
     */
    private var shown = false
    /**
     * Window alpha shared between the fade threads and the Handler, kept between about 0.7 and 1
     * by the loop conditions.
     */
    private var alpha = 1f
    private var popupWindow: PopupWindow? = null
    private var handler: Handler? = null
    /**
     * Reused buffer for the anchor's on-screen x and y, filled before each show.
     */
    private val anchorLocation = IntArray(2)

    companion object {
        private const val CENTER = 4369    //居中标记，与方向组合使用
        // These values are only matched in computePosition's when-branches; with absolute = false
        // they are never handed to Android as a gravity.
        const val TOP_LEFT = Gravity.TOP
        const val TOP_CENTER = Gravity.TOP + CENTER       //上
        const val LEFT_CENTER = CENTER + Gravity.LEFT  //左
        const val BOTTOM_LEFT = Gravity.BOTTOM
        const val BOTTOM_RIGHT = Gravity.BOTTOM + Gravity.RIGHT      //下
        const val RIGHT_CENTER = CENTER + Gravity.RIGHT       //右
        const val BOTTOM_CENTER = Gravity.BOTTOM + CENTER
        const val LEFT = Gravity.LEFT   //水平方向
        const val RIGHT = Gravity.RIGHT
    }

    /**
     * Runs once from Builder.build(), after all setters, because it reads every builder field at
     * that moment; without a view, popupWindow stays null and every public method becomes a no-op.
     */
    @SuppressLint("ClickableViewAccessibility")
    private fun createPopup() {
        if (builder.animated) {
            createHandler()
        }

        builder.view?.let { view ->
            var contentViews = view
            // With wrapContent the user view is wrapped in ContentView1, which also receives the
            // builder gravity.
            if (builder.wrapContent) {
                cv = ContentView1(view, builder.gravity)
                contentViews = cv
            }
            // Passing 0 for both specs measures unconstrained, so the measured size is the
            // content's natural size.
            contentViews.measure(0, 0)
            popupWindow = PopupWindow(contentViews, builder.width, builder.height)

            // WRAP_CONTENT and MATCH_PARENT are negative, so only a positive explicit size can win
            // below; e.g. measured 120 with width 200 gives 200, with width 80 stays 120.
            contentWidth = popupWindow?.contentView?.measuredWidth ?: 0
            contentHeight = popupWindow?.contentView?.measuredHeight ?: 0

            // 指定尺寸不小于测量值时以指定尺寸为准
            if (builder.width >= contentWidth) contentWidth = builder.width
            if (builder.height >= contentHeight) contentHeight = builder.height

            popupWindow?.apply {
                if (builder.outsideTouchable) {
                    // A transparent, non-null background lets outside touches dismiss the window.
                    setBackgroundDrawable(ColorDrawable(0))
                    isFocusable = builder.focusable
                    isOutsideTouchable = true
                } else {
                    // With no background the popup does not close on outside touches, so the
                    // content view takes focus and closes the popup itself on the back key.
                    setBackgroundDrawable(null)
                    isOutsideTouchable = false
                    isFocusable = builder.focusable
                    contentView?.apply {
                        isFocusable = true
                        isFocusableInTouchMode = true
                        setOnKeyListener { _, i, _ ->
                            if (i == KeyEvent.KEYCODE_BACK) {
                                popupWindow?.dismiss()
                                true
                            } else {
                                false
                            }
                        }
                    }
                }

                // 设置自己想要的动画效果
                if (builder.styleRes != 0) {
                    // 0 keeps the PopupWindow's default animation.
                    animationStyle = builder.styleRes
                }
                // Fires on every dismissal path (back key, outside touch, dismiss()), and clearing
                // shown also halts any fade-out still running.
                setOnDismissListener {
                    builder.dismissListener?.invoke()
                    shown = false
                    if (builder.animated) fadeIn()
                }
            }
        }
    }

    private fun createHandler() {
        // Bound to the main looper so the fade threads can change window attributes only through
        // messages.
        handler = object : Handler(Looper.getMainLooper()) {
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                if (msg.what == 0) {
                    applyWindowAlpha(builder.activity, alpha)
                }
            }
        }
    }

    private fun fadeOut() {
        handler?.sendEmptyMessage(0)
        Thread {
            // Steps 0.01 every 4 ms until 0.7, about 30 steps or roughly 120 ms from full opacity.
            while (alpha > 0.7f && shown) {
                Thread.sleep(4)
                alpha -= 0.01f
                handler?.sendEmptyMessage(0)
            }
        }.start()
    }

    private fun fadeIn() {
        handler?.sendEmptyMessage(0)
        Thread {
            // Exits early if the popup is shown again, leaving the fade-out to take over from the
            // current alpha.
            while (alpha < 1f && !shown) {
                Thread.sleep(4)
                alpha += 0.01f
                handler?.sendEmptyMessage(0)
            }
        }.start()
    }

    // 是否已经弹出菜单
    fun isPopupShowing(): Boolean {
        // False before build() or when no content view was set.
        return popupWindow?.isShowing ?: false
    }

    private fun toMeasureSpec(size: Int): Int {
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), toMeasureMode(size))
    }

    /**
     * MATCH_PARENT maps to EXACTLY, WRAP_CONTENT to UNSPECIFIED, and any explicit size to EXACTLY.
     */
    private fun toMeasureMode(dimension: Int): Int {
        return when (dimension) {
            ViewGroup.LayoutParams.MATCH_PARENT -> View.MeasureSpec.EXACTLY
            ViewGroup.LayoutParams.WRAP_CONTENT -> View.MeasureSpec.UNSPECIFIED
            else -> View.MeasureSpec.EXACTLY
        }
    }

    // 依附于帮定位置
    fun showAsDropDown(anchor: View, xOff: Int = 0, yOff: Int = 0) {
        anchor.getLocationOnScreen(anchorLocation)
        // Must be set before fadeOut, whose loop requires shown to be true.
        shown = true
        if (builder.animated) fadeOut()
        popupWindow?.showAsDropDown(anchor, xOff, yOff)
        if (builder.wrapContent) {
            // Given after showing, with the anchor's screen position and size.
            cv.setAnchor(
                    anchorLocation[0].toFloat(),
                    anchorLocation[1].toFloat(),
                    anchor.width,
                    anchor.height
            )
        }
    }

    fun showAtLocation(anchor: View, gravity: Int = 0,
                       xOff: Int = 0, yOff: Int = 0, absolute: Boolean = false) {
        anchor.getLocationOnScreen(anchorLocation)
        shown = true
        if (builder.animated) fadeOut()
        // absolute passes gravity and offsets straight to PopupWindow; otherwise screen
        // coordinates are computed and shown with NO_GRAVITY.
        if (absolute) {
            popupWindow?.showAtLocation(anchor, gravity, xOff, yOff)
        } else {
            computePosition(anchor, gravity, xOff, yOff)
            popupWindow?.showAtLocation(anchor, Gravity.NO_GRAVITY, posX, posY)
        }
        if (builder.wrapContent) {
            cv.setAnchor(
                    anchorLocation[0].toFloat(),
                    anchorLocation[1].toFloat(),
                    anchor.width,
                    anchor.height
            )
        }
    }

    @SuppressLint("RtlHardcoded")
    private fun computePosition(view: View, gravity: Int, xOff: Int, yOff: Int) {
        val loc = anchorLocation

        // Example TOP_CENTER: anchor at (100, 500), 200 wide, content 120×80, no offsets: posX =
        // 100 + (200 − 120) / 2 = 140, posY = 500 − 80 = 420.
        when (gravity) {
            TOP_LEFT -> {
                posX = loc[0] + xOff
                posY = loc[1] + yOff - contentHeight
            }
            TOP_CENTER -> {
                posX = loc[0] + xOff + (view.width - contentWidth) / 2
                posY = loc[1] + yOff - contentHeight
            }
            LEFT_CENTER -> {
                posX = loc[0] + xOff - contentWidth
                posY = loc[1] + yOff + (view.height - contentHeight) / 2
            }
            BOTTOM_LEFT -> {
                posX = loc[0] + xOff
                posY = loc[1] + yOff + view.height
            }
            BOTTOM_RIGHT -> {
                posX = loc[0] + xOff + view.width - contentWidth
                posY = loc[1] + yOff + view.height
            }
            RIGHT_CENTER -> {
                posX = loc[0] + xOff + view.width
                posY = loc[1] + yOff + (view.height - contentHeight) / 2
            }
            BOTTOM_CENTER -> {
                posX = loc[0] + xOff + (view.width - contentWidth) / 2
                posY = loc[1] + yOff + view.height
            }
            LEFT -> {
                posX = loc[0] + xOff - contentWidth
                posY = loc[1] + yOff
            }
            RIGHT -> {
                posX = loc[0] + xOff + view.width
                posY = loc[1] + yOff
            }
        }

        // Example: screen 1920 high, posY 1900, content 100 high: 2000 exceeds 1920, so posY
        // becomes 1820.
        if (builder.wrapContent) {
            val contentViewHeight = cv.measuredHeight
            // 超出屏幕底部时贴底显示
            posY = if (cv.context.resources.displayMetrics.heightPixels < posY + contentViewHeight) {
                cv.context.resources.displayMetrics.heightPixels - contentViewHeight
            } else {
                posY
            }
        }
    }

    /**
     * Dismissing runs the dismiss listener, which calls the builder callback and starts the
     * fade-in.
     */
    fun dismiss() {
        popupWindow?.run {
            if (isShowing) dismiss()
        }
    }

    /**
     * Writes the modified attributes back to the window, which applies the alpha; a null activity
     * makes this a no-op.
     */
    private fun applyWindowAlpha(activity: Activity?, alpha: Float) {
        val window = activity?.window
        val attributes = window?.attributes
        attributes?.alpha = alpha
        activity?.window?.attributes = attributes
    }

    class Builder(val activity: Activity) {
        /**
         * Created as soon as the Builder is, so onViewCreated callbacks get this instance before
         * build() has made its PopupWindow.
         */
        private var pop = YxPop(this)
        var view: View? = null
            private set
        private var layoutId: Int? = null       //布局id
        var styleRes = 0
            private set
        var width = ViewGroup.LayoutParams.WRAP_CONTENT         //宽和高都是自适应
            private set
        var height = ViewGroup.LayoutParams.WRAP_CONTENT
            private set
        var outsideTouchable = true       //是否可以点击外部关闭窗口
            private set
        var focusable = true
            private set
        private var dismissable = true    //是否可关闭
        var gravity = 14              //重力
            private set
        var animated = false
            private set
        var wrapContent = false
            private set
        var dismissListener: (() -> Unit)? = null
            private set

        fun setStyleRes(@StyleRes styleRes: Int): Builder {
            this.styleRes = styleRes
            return this
        }

        fun setHeight(height: Int): Builder {
            this.height = height
            return this
        }

        /**
         * Call once, after the setters; later setter calls do not reach the existing PopupWindow.
         */
        fun build(): YxPop {
            pop.createPopup()
            return pop
        }

        fun setOutsideTouchable(outsideTouchable: Boolean): Builder {
            this.outsideTouchable = outsideTouchable
            return this
        }

        fun setWidth(width: Int): Builder {
            this.width = width
            return this
        }

        fun setWrapContent(wrapContent: Boolean): Builder {
            this.wrapContent = wrapContent
            return this
        }

        fun setLayoutId(
                @LayoutRes layoutId: Int,
                onViewCreated: (view: View?, pop: YxPop) -> Unit = { _, _ -> }
        ): Builder {
            this.layoutId = layoutId
            // Inflated with no parent, so the layout's root layout_ attributes are not applied;
            // popup size comes from width and height instead.
            view = LayoutInflater.from(activity).inflate(layoutId, null)
            onViewCreated.invoke(view, pop)
            return this
        }

        fun setFocusable(focusable: Boolean): Builder {
            this.focusable = focusable
            return this
        }

        fun setGravity(gravity: Int): Builder {
            this.gravity = gravity
            return this
        }

        fun setContentView(
                view: View,
                onViewCreated: (view: View, pop: YxPop) -> Unit = { _, _ -> }
        ): Builder {
            this.view = view
            // Hands the view and the not-yet-built pop to the callback, so calling show or dismiss
            // on it from there does nothing.
            onViewCreated.invoke(this.view!!, pop)
            return this
        }

        fun setAnimated(animated: Boolean): Builder {
            this.animated = animated
            return this
        }

        fun setDismissListener(dismissListener: () -> Unit): Builder {
            this.dismissListener = dismissListener
            return this
        }
    }

    interface OnDismissListener {
        fun onDismiss()
    }
}

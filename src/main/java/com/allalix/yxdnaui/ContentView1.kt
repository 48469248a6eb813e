package com.allalix.yxdnaui

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.view.View
import android.widget.FrameLayout

/**
 * YxPop 的内容容器: 包住内容视图, 并画一个指向锚点视图中心的小三角
 */
@SuppressLint("ViewConstructor")
class ContentView1(content: View, gravity: Int) : FrameLayout(content.context) {

    private val arrowSize = YxDisplayUtil.dp2px(context, 8f)
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }
    private val path = Path()
    private val location = IntArray(2)
    private var anchorX = 0f
    private var anchorY = 0f
    private var anchorWidth = 0
    private var anchorHeight = 0
    private var hasAnchor = false

    init {
        setWillNotDraw(false)
        setPadding(0, arrowSize, 0, arrowSize)
        addView(content, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity))
    }

    /**
     * 锚点视图在屏幕上的位置和尺寸
     */
    fun setAnchor(x: Float, y: Float, width: Int, height: Int) {
        anchorX = x
        anchorY = y
        anchorWidth = width
        anchorHeight = height
        hasAnchor = true
        invalidate()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!hasAnchor || width < arrowSize * 2) return
        getLocationOnScreen(location)
        val cx = (anchorX + anchorWidth / 2f - location[0]).coerceIn(arrowSize.toFloat(), (width - arrowSize).toFloat())
        path.reset()
        if (location[1] >= anchorY + anchorHeight / 2f) {
            // 在锚点下方, 三角朝上
            path.moveTo(cx - arrowSize, arrowSize.toFloat())
            path.lineTo(cx, 0f)
            path.lineTo(cx + arrowSize, arrowSize.toFloat())
        } else {
            // 在锚点上方, 三角朝下
            path.moveTo(cx - arrowSize, (height - arrowSize).toFloat())
            path.lineTo(cx, height.toFloat())
            path.lineTo(cx + arrowSize, (height - arrowSize).toFloat())
        }
        path.close()
        canvas.drawPath(path, paint)
    }
}

/*
 * Draws a chart highlight marker as a filled rounded bubble with a small downward triangle whose
 * tip sits at the highlighted point, then draws the inflated layout inside the bubble. Subclasses
 * supply the label through formatEntry, which refreshContent writes into the layout's text view
 * before the base class handles the entry. The shapes in draw line up with the point only because
 * getOffset places the bubble above the point and centers it.
 */
package com.allalix.teacher.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.support.v4.content.ContextCompat
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.components.MarkerView
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.highlight.Highlight
import com.github.mikephil.charting.utils.MPPointF
import com.allalix.teacher.R
import com.allalix.utils.ScreenUtils
import kotlinx.android.synthetic.main.custom_marker_view.view.*

abstract class AnalysisMarkerView(context: Context, chartView: Chart<*>) : MarkerView(context, R.layout.custom_marker_view) {
    private val paint = Paint().apply {
        color = ContextCompat.getColor(context, R.color.c13_a70)
        style = Paint.Style.FILL
        isAntiAlias = true
        }

    private val cornerRadius = ScreenUtils.dp2px(context, 3f).toFloat()
    private val pointerHeight = ScreenUtils.dp2px(context, 5f).toFloat()
    private val pointerWidth = ScreenUtils.dp2px(context, 10f)
    init {
        // Binds the marker to the chart it is drawn on, which the base class uses when working out
        // the drawing offset.
        setChartView(chartView)
    }

    override fun draw(canvas: Canvas, posX: Float, posY: Float) {
        val offset = getOffsetForDrawingAtPoint(posX, posY)
        val path = Path()
        // With the offset from getOffset, offset.y is -height - pointerHeight, so startY equals
        // posY: posY 200, height 40 and pointerHeight 5 give startY 200, a bubble from 155 to 195
        // and the tip at 200. The rectangle's top is always posY + offset.y, which matches the
        // later translate.
        val startY = posY + offset.y + height + pointerHeight
        val rect = RectF(
                posX + offset.x,
                startY - pointerHeight - height,
                posX + offset.x + width,
                startY - pointerHeight)

        path.apply {
            moveTo(posX, startY)
            // The triangle's base is raised 0.5px into the rectangle so the two filled shapes
            // overlap.
            lineTo(posX + pointerWidth / 2f, startY - pointerHeight - 0.5f)
            lineTo(posX - pointerWidth / 2f, startY - pointerHeight - 0.5f)
            close()
        }
        canvas.drawPath(path, paint)
        canvas.drawRoundRect(rect, cornerRadius, cornerRadius, paint)

        // Save and restore keep the translation from carrying into later chart drawing.
        val saveId = canvas.save()
        // translate to the correct position and draw
        canvas.translate(posX + offset.x, posY + offset.y)
        draw(canvas)
        canvas.restoreToCount(saveId)
    }

    override fun getOffset(): MPPointF {
        // Centers the marker horizontally on the point and lifts it by its own height plus the
        // pointer height, leaving room for the triangle under the bubble.
        return MPPointF(-(width / 2).toFloat(), -height - pointerHeight)
    }

    override fun refreshContent(e: Entry?, highlight: Highlight?) {
        // e may be null, so formatEntry has to handle a missing entry.
        tv_content.text = formatEntry(e)
        super.refreshContent(e, highlight)
    }

    abstract fun formatEntry(e: Entry?): String
}

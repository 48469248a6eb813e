/*
 * A custom LinearLayout that draws a five-year line chart of exam counts, or a flat placeholder
 * with a notice when there is nothing to show. setupChart runs once from init and fixes the axes,
 * styling and an all-zero placeholder. setYears turns a year list into entries keyed by list
 * position, records the newest year and hands either real LineData or null to setData. setData
 * switches noPointTv and the chart data, then redraws. The x-axis formatter reads lastYear only
 * when the chart draws, so setYears must store it before setData calls invalidate.
 */
package com.allalix.teacher.classdiagnosis.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.github.mikephil.charting.animation.Easing
import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.components.XAxis
import com.github.mikephil.charting.data.Entry
import com.github.mikephil.charting.data.LineData
import com.github.mikephil.charting.data.LineDataSet
import com.github.mikephil.charting.formatter.ValueFormatter
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet
import com.allalix.hfs.repositories.teacher.entities.exam.KnowledgeContent
import com.allalix.teacher.R
import com.allalix.utils.CommonUtils
import kotlinx.android.synthetic.main.view_exam_frequency_5years.view.*

class ExamFrequency5YearView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : LinearLayout(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Indices 0 through 4 give the five yearly slots; index 4 is the newest year.
         */
        private const val MAX_YEAR_INDEX = 4
    }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_exam_frequency_5years, this, true)
        setupChart()
    }

    private fun setupChart() {
        chart.description.isEnabled = false
        chart.setDrawGridBackground(false)
        chart.isDragEnabled = false
        chart.legend.isEnabled = false
        chart.isHighlightPerDragEnabled = false
        chart.isHighlightPerTapEnabled = false
        chart.setScaleEnabled(false)
        chart.setNoDataText("")

        chart.xAxis.run {
            position = XAxis.XAxisPosition.BOTTOM
            // Pins the x range to the fixed five-slot span whatever the entries cover.
            axisMaximum = MAX_YEAR_INDEX.toFloat()
            gridLineWidth = 1f
            gridColor = ContextCompat.getColor(context, R.color.c03)
            granularity = 1f
            textColor = ContextCompat.getColor(context, R.color.b27)
            textSize = 9f
            valueFormatter = object : ValueFormatter() {
                // The last index shows the most recent year, earlier indices count back from it
                override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                    // Example: with lastYear 10, index 0 shows 6 and index 4 shows 10.
                    return "${lastYear - MAX_YEAR_INDEX + value.toInt()}"
                }

            }
        }
        chart.axisLeft.run {
            // Asks for five labels without forcing them, so the chart may round the steps.
            setLabelCount(MAX_YEAR_INDEX + 1, false)
            axisMinimum = 0f
            textColor = ContextCompat.getColor(context, R.color.b27)
            textSize = 9f
            gridLineWidth = 0.5f
            gridColor = ContextCompat.getColor(context, R.color.c03)
            valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                    return "${CommonUtils.formatNumber(value)}次"
                }
            }
        }
        // Right axis shares the zero minimum and label count, but its blank labels leave only the
        // left axis showing counts.
        chart.axisRight.run {
            setLabelCount(MAX_YEAR_INDEX + 1, false)
            setDrawGridLines(false)
            axisMinimum = 0f
            valueFormatter = object : ValueFormatter() {
                override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                    return ""
                }
            }
        }

        // Plays once at setup, growing the placeholder upward over one second.
        chart.animateY(1000, Easing.Linear)

        chart.data = getTempData()
    }

    // Placeholder of five zero points built with isEmpty true, so no line is stroked and the axes
    // still render.
    private fun getTempData(): LineData {
        val dataSetList = ArrayList<Entry>()
        for (i in 0..MAX_YEAR_INDEX) {
            dataSetList.add(Entry(i.toFloat(), 0f))
        }
        val dataSet = createDataSet(dataSetList, true)
        val lineDataSet = ArrayList<ILineDataSet>()
        lineDataSet.add(dataSet)
        return LineData(lineDataSet)
    }

    // Null shows the placeholder plus the noPointTv notice; non-null hides the notice.
    fun setData(lineData: LineData?) {
        if (lineData != null) {
            noPointTv.visibility = View.GONE
            chart.data = lineData
        } else {
            chart.data = getTempData()
            noPointTv.visibility = View.VISIBLE
        }
        chart.invalidate()
    }

    // Stays 0 until setYears gets a non-empty list.
    private var lastYear = 0

    // Each entry's x is its position in years, and the last element is taken as the newest year.
    // Example: examTimes [0, 0, 3, 0, 1] clears isEmpty and plots 3 at index 2. An all-zero or
    // empty list ends in setData(null).
    fun setYears(years: List<KnowledgeContent.Year>) {
        if (years.isNotEmpty()) {
            lastYear = years[years.size - 1].year
            val dataSetList = ArrayList<Entry>()
            var isEmpty = true
            for (i in years.indices) {
                val data = years[i]
                if (data.examTimes != 0) {
                    isEmpty = false
                }
                dataSetList.add(Entry(i.toFloat(), data.examTimes.toFloat()))
            }
            val dataSet = createDataSet(dataSetList, isEmpty)
            val lineDataSet = ArrayList<ILineDataSet>()
            lineDataSet.add(dataSet)
            setData(if (!isEmpty) LineData(lineDataSet) else null)
        } else {
            setData(null)
        }
    }

    private fun createDataSet(dataSetList: ArrayList<Entry>, isEmpty: Boolean): LineDataSet {
        val set = LineDataSet(dataSetList, "")
        // Zero width hides the stroke for an all-zero series, leaving only the fill.
        set.lineWidth = if (isEmpty) 0f else 1f
        set.setDrawCircles(false)
        set.setDrawFilled(true)
        set.fillDrawable = ContextCompat.getDrawable(context, R.color.b24_70)
        set.color = ContextCompat.getColor(context, R.color.b24)

        // Horizontal bezier smooths the curve between yearly points.
        set.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        set.setDrawValues(false)
        return set
    }

}

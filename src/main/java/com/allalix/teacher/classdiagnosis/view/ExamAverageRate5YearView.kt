/*
 * A chart view that inflates its own layout and plots up to five yearly values as filled curves:
 * an overall average series and a series for one selected region. bindData stores the regions,
 * builds the average series and sets latestYear, then either shows the average alone or hands off
 * to setCurrRegion for the first region. setCurrRegion refills the shared dataSets list from that
 * region's years plus the stored average, and setData passes the result to the chart. When nothing
 * can be plotted, an invisible zero-valued series keeps the axes drawn and a no-data text is
 * shown.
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
import kotlinx.android.synthetic.main.view_exam_average_rate_5years.view.*
import java.util.Locale

class ExamAverageRate5YearView : LinearLayout {

    /**
     * Shared by bindData and setCurrRegion. It is cleared before each refill, and the LineData
     * built from it wraps this same list.
     */
    private val dataSets = ArrayList<ILineDataSet>()
    private var averageDataSet: LineDataSet? = null
    /**
     * Newest year, taken from the last element of the years passed to bindData. It stays 0 until
     * that list is non-empty, so the x labels are only meaningful after bindData.
     */
    private var latestYear = 0
    private var regions: List<KnowledgeContent.Region>? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        LayoutInflater.from(context).inflate(R.layout.view_exam_average_rate_5years, this, true)
        setupChart()
    }


    private fun setupChart() {
        val chart = this.chart
        chart.description.isEnabled = false
        this.chart.setDrawGridBackground(false)
        this.chart.isDragEnabled = false
        this.chart.legend.isEnabled = false
        this.chart.isHighlightPerDragEnabled = false
        this.chart.isHighlightPerTapEnabled = false
        this.chart.setScaleEnabled(false)
        this.chart.setNoDataText("")
        val xAxis = this.chart.xAxis
        xAxis.position = XAxis.XAxisPosition.BOTTOM
        // The x range is fixed to indices 0..4, which gives five year slots.
        xAxis.axisMaximum = 4f
        xAxis.gridLineWidth = 1f
        xAxis.gridColor = ContextCompat.getColor(context, R.color.c03)
        xAxis.granularity = 1f
        xAxis.textColor = ContextCompat.getColor(context, R.color.b27)
        xAxis.textSize = 9f

        xAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                // Index 0 shows latestYear - 4 and index 4 shows latestYear. For example, with
                // latestYear 10 the labels run 6, 7, 8, 9, 10.
                return (latestYear - YEAR_SPAN + value.toInt()).toString() + ""
            }
        }
        val leftAxis = this.chart.axisLeft
        leftAxis.setLabelCount(5, false)
        leftAxis.axisMinimum = 0f
        leftAxis.textColor = ContextCompat.getColor(context, R.color.b27)
        leftAxis.textSize = 9f
        leftAxis.gridLineWidth = .5f
        leftAxis.gridColor = ContextCompat.getColor(context, R.color.c03)

        leftAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return CommonUtils.formatNumber(value) + "%"
            }
        }
        val rightAxis = this.chart.axisRight
        rightAxis.setLabelCount(5, false)
        rightAxis.setDrawGridLines(false)
        rightAxis.axisMinimum = 0f
        // The right axis keeps the same minimum and label count as the left axis but prints blank
        // labels.
        rightAxis.valueFormatter = object : ValueFormatter() {
            override fun getAxisLabel(value: Float, axis: AxisBase?): String {
                return ""
            }
        }
        this.chart.animateY(1000, Easing.Linear)
        // A placeholder is set up front so the chart has data before bindData is ever called.
        this.chart.data = getTempData()
    }

    /**
     * Builds five zero points at x 0..4. Because createStyledDataSet is given true, the line width
     * is 0, so only a flat, invisible baseline is drawn.
     */
    private fun getTempData(): LineData {
        val values = ArrayList<Entry>()
        for (i in 0..4) {
            values.add(Entry(i.toFloat(), 0f))
        }
        val dataSet = createStyledDataSet(values, true)
        val tempDataSets = ArrayList<ILineDataSet>()
        tempDataSets.add(dataSet)

        return LineData(tempDataSets)
    }

    /**
     * Does nothing until bindData has stored a region list. The region is matched by exact name;
     * if no region matches or its values are all zero, only the average series stays.
     */
    fun setCurrRegion(currRegion: String) {
        if (regions == null) return
        this.regionExamWeightTv.text = String.format(Locale.CHINA, context.resources.getString(R.string.region_exam_weight), currRegion)
        dataSets.clear()
        val region = regions!!.firstOrNull { currRegion == it.region }
        val yearDataSet = region?.let { createYearDataSet(it.years) }
        yearDataSet?.let { dataSets.add(it) }
        averageDataSet?.let { dataSets.add(it) }
        // When neither series exists, null makes setData fall back to the placeholder.
        setData(if (dataSets.size > 0) LineData(dataSets) else null)
    }

    /**
     * Non-null data hides the no-data text, and null restores the placeholder and shows it. Either
     * way, invalidate triggers a redraw.
     */
    fun setData(lineData: LineData?) {
        if (lineData != null) {
            noPointTv.visibility = View.GONE
            this.chart.data = lineData
        } else {
            this.chart.data = getTempData()
            noPointTv.visibility = View.VISIBLE
        }
        this.chart.invalidate()
    }


    /**
     * The average series is reset first, so a failed or empty bind never leaves the previous
     * average on screen.
     */
    fun bindData(years: List<KnowledgeContent.Year>?, regions: List<KnowledgeContent.Region>?) {
        this.regions = regions
        averageDataSet = null
        if (!years.isNullOrEmpty()) {
            latestYear = years[years.size - 1].year
            var isZero = true
            val averageValues = ArrayList<Entry>()
            // Points are plotted in list order, so years[0] sits at x 0 and the last element,
            // whose year became latestYear, sits at the highest index.
            for (i in 0 until years.size) {
                val bean = years[i]
                val avgProportion = bean.avgProportion
                if (avgProportion != 0f) {
                    isZero = false
                }
                averageValues.add(Entry(i.toFloat(), avgProportion))
            }

            // An all-zero average is treated as no data, and averageDataSet stays null.
            if (!isZero) {
                averageDataSet = LineDataSet(averageValues, "")
                averageDataSet?.lineWidth = 1f
                averageDataSet?.setDrawCircles(false)
                averageDataSet?.setDrawFilled(true)
                averageDataSet?.fillDrawable = ContextCompat.getDrawable(context, R.color.r23_a70)
                averageDataSet?.color = ContextCompat.getColor(context, R.color.r23)
                averageDataSet?.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
                averageDataSet?.setDrawValues(false)
            }
        }


        // With no regions, the label uses a fixed generic region name. The average is shown alone,
        // or the placeholder if there is no average.
        if (this.regions == null || regions.isNullOrEmpty()) {
            this.regionExamWeightTv.text = String.format(Locale.CHINA, context.resources.getString(R.string.region_exam_weight), "地区")
            dataSets.clear()
            averageDataSet?.let {
                dataSets.add(it)
                setData(LineData(this.dataSets))
            } ?: setData(null)
        } else {
            //默认切换第一个地区
            val regionName = this.regions!![0].region
            setCurrRegion(regionName)
        }
    }

    /**
     * Takes at most the first five years and plots them in reverse. With 3 years, years[2] goes to
     * x 0, years[1] to x 1 and years[0] to x 2. It returns null when the list is empty or every
     * value is zero.
     */
    private fun createYearDataSet(years: List<KnowledgeContent.Year>): LineDataSet? {
        var isZero = true
        val values = ArrayList<Entry>()
        var j = 0
        for (i in (if (years.size < 5) (years.size) else 5) - 1 downTo 0) {
            val bean = years[i]
            val avgProportion = bean.avgProportion
            if (avgProportion != 0f) {
                isZero = false
            }
            values.add(Entry(j.toFloat(), avgProportion))
            j++
        }

        if (!isZero) {
            val dataSet = LineDataSet(values, "")
            dataSet.lineWidth = 1f
            dataSet.setDrawCircles(false)
            dataSet.setDrawFilled(true)
            dataSet.fillDrawable = ContextCompat.getDrawable(context, R.color.b24_70)
            dataSet.color = ContextCompat.getColor(context, R.color.b24)
            dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
            dataSet.setDrawValues(false)
            return dataSet
        }
        return null
    }

    /**
     * true gives a zero-width line and false gives width 2; getTempData is the only caller and
     * passes true.
     */
    private fun createStyledDataSet(values: ArrayList<Entry>, hasColorDrawable: Boolean): LineDataSet {
        val dataSet = LineDataSet(values, "")
        dataSet.lineWidth = (if (hasColorDrawable) 0 else 2).toFloat() // 0 for tmp invisible
        dataSet.setDrawCircles(false)
        dataSet.setDrawFilled(true)
        dataSet.fillDrawable = ContextCompat.getDrawable(context, R.color.b24_70)
        dataSet.color = ContextCompat.getColor(context, R.color.b24)
        dataSet.mode = LineDataSet.Mode.HORIZONTAL_BEZIER
        dataSet.setDrawValues(false)
        return dataSet
    }

    companion object {
        /**
         * Offset from the newest year to the label at index 0, spanning the five x slots 0..4.
         */
        private const val YEAR_SPAN = 4
    }
}

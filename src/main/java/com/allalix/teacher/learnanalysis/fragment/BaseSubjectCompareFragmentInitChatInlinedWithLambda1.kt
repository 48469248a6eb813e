/*
 * Formats the marker popup text for a bar chart by reading text that was stored on each chart
 * entry.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Context
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.allalix.teacher.view.AnalysisMarkerView

internal class BaseSubjectCompareFragmentInitChatInlinedWithLambda1(context: Context,
                                            chart: Chart<*>,
                                            private val fragment: BaseSubjectCompareFragment,
                                            private val barChart: BarChart)
    : AnalysisMarkerView(context, chart) {
    /**
     * Returns the entry's data as text only when that data is a StringBuffer. A null entry, null
     * data or data of any other type yields an empty string, so the marker never shows "null".
     */
    override fun formatEntry(e: Entry?): String {
        return e?.data?.let {
            (it as? StringBuffer)?.toString()
        } ?: ""
    }
}

/*
 * Supplies a chart marker whose text is taken from the data attached to each entry, extending
 * AnalysisMarkerView with this formatting rule for a given chart.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Context
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.allalix.teacher.view.AnalysisMarkerView

class LearnAnalysisBaseSubjectFragmentInitChatInlinedWithLambda1(context: Context, chart: Chart<*>, private val fragment: LearnAnalysisBaseSubjectFragment,
                         private val barChart: BarChart) : AnalysisMarkerView(context, chart) {
    // Marker text is the StringBuffer attached to the entry, or empty
    override fun formatEntry(entry: Entry?): String {
        // A null entry, null data, or data of any other type falls back to an empty string through
        // the safe cast and elvis.
        return (entry?.data as? StringBuffer ?: "").toString()
    }
}

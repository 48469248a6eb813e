/*
 * Builds a chart marker whose label for a touched entry is the 平均分 prefix followed by the entry's
 * y value rounded by formatHalfUp.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Context
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.allalix.teacher.view.AnalysisMarkerView
import com.allalix.utils.extensions.formatHalfUp

class LearnAnalysisSingleSubjectCompareFragmentSetBarChartDataInlinedApplyLambda1 internal constructor(context: Context, view: Chart<*>,
                                      private val fragment: LearnAnalysisSingleSubjectCompareFragment,
                                      private val list: List<*>) : AnalysisMarkerView(context, view) {
    override fun formatEntry(e: Entry?): String {
        // A null entry skips formatting and returns a fixed zero label, so the marker always has
        // text to draw.
        return e?.let {
            "平均分:" + it.y.formatHalfUp()
        } ?: "平均分：0"
    }
}

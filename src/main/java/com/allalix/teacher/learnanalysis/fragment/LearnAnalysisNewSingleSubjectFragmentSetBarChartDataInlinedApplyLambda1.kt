/*
 * Chart marker view that labels a highlighted entry with its y value as an average score, rounded
 * through formatHalfUp, and shows a fixed zero label when there is no entry.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Context
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.allalix.teacher.view.AnalysisMarkerView
import com.allalix.utils.extensions.formatHalfUp

/**
 * Both context and chartView must be non-null, because the !! operators throw on null as soon as
 * the marker is constructed.
 */
class LearnAnalysisNewSingleSubjectFragmentSetBarChartDataInlinedApplyLambda1 internal constructor(context: Context?, chartView: Chart<*>?,
                    private val fragment:LearnAnalysisNewSingleSubjectFragment,
                    private val list: List<*>) : AnalysisMarkerView(context!!, chartView!!) {
    override fun formatEntry(e: Entry?): String {
        // A null entry skips formatting and returns the fixed zero label.
        return if (e == null){
            "平均分：0"
        }else{
            "平均分:" + e.y.formatHalfUp()
        }
    }
}

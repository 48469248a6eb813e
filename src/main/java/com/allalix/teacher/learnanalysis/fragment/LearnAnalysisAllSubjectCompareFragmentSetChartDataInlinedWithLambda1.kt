/*
 * A chart marker that turns a highlighted entry into text: the paper subject at the entry's x
 * position, my class's average and, if classes exist, the average of the class at index.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Context
import com.github.mikephil.charting.charts.Chart
import com.github.mikephil.charting.data.Entry
import com.allalix.teacher.view.AnalysisMarkerView
import com.allalix.utils.CommonUtils

internal class LearnAnalysisAllSubjectCompareFragmentSetChartDataInlinedWithLambda1(
        context: Context,
        chart :Chart<*>,
        private val fragment : LearnAnalysisAllSubjectCompareFragment,
        val index: Int) : AnalysisMarkerView(context, chart) {

    override fun formatEntry(entry: Entry?): String {
        var format = ""
        if (entry != null) {
            // An entry without attached data gives an empty string.
            if (entry.data != null) {
                val xIndex = entry.x.toInt()
                // The subject line is left out when x is past the paper list, for example x = 3
                // with three papers, but the averages still appear.
                if (fragment.myClassBean.papers.size > xIndex) {
                    val paperName = fragment.myClassBean.papers[xIndex].subject
                    format = "$paperName\n"
                }
                // Entry data must be an AvgScore, or this cast throws.
                val data = entry.data as LearnAnalysisAllSubjectCompareFragment.AvgScore
                format += "我的班级：${CommonUtils.formatScore(data.myClassAvg)}"
                if (fragment.classList.isNotEmpty()) {
                    // index must be a valid position in classList.
                    format += "\n${fragment.classList[index].name}:${CommonUtils.formatScore(data.comparreAvg)}"
                }
            }
        }
        return format
    }

}

/*
 * Builds chart axis labels from exam trend entries: each x value becomes a list index whose label
 * is the event date, then the exam type name on a second line.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.utils.DateUtils

class LearnAnalysisNewSingleSubjectFragmentSetTrendChartDataInlinedApplyLambda1 internal constructor(private val list: List<ExamTrend.ExamsBean>) : ValueFormatter() {
    /**
     * The float is bounds-checked before truncation; with 3 entries, 2.7 maps to index 2, while
     * 3.0 or -1 give an empty label.
     */
    override fun getAxisLabel(value: Float, axis: AxisBase?): String = if (list.size > value && value >= 0) {
        DateUtils.format(list[value.toInt()].eventTime, "yyyy.MM.dd") + "\n" +
                ExamType.getEnum(list[value.toInt()]
                        .examType).getName()
    } else {
        ""
    }
}

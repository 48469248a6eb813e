/*
 * An axis label formatter for the exam trend chart. Each x value selects an exam from the list and
 * shows its date as yyyy.MM.dd above its exam type name.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.utils.DateUtils

internal class LearnAnalysisAllSubjectCompareFragmentSetTrendChartDataInlinedApplyLambda1(private val list: List<ExamTrend.ExamsBean>) : ValueFormatter() {

    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Values outside 0 to size are labelled with an empty string. A fractional value such as
        // 1.7 is truncated to exam 1.
        return if (list.size > value && value >= 0) {
            val date = DateUtils.formatDate(list[value.toInt()].eventTime, "yyyy.MM.dd")
            val exam = "$date\n${ExamType.getEnum(list[value.toInt()].examType).getName()}"
            exam
        } else ""
    }


}

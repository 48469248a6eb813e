/*
 * Formats chart axis labels by using each axis value as an index into examsList. The label is that
 * exam's eventTime as yyyy.MM.dd, a newline, then the exam type's name.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.utils.DateUtils

class LearnAnalysisSingleSubjectCompareFragmentSetTrendChartDataInlinedApplyLambda1 internal constructor(private val examsList: List<*>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        var title = ""
        // Values below zero or at or past the list size give an empty label. A fractional value
        // such as 2.7 with three exams passes the check and truncates to index 2.
        if (examsList.size > value && value >= 0) {
            // Each element is cast to ExamTrend.ExamsBean, so examsList must hold only those.
            title = DateUtils.format((examsList[value.toInt()] as ExamTrend.ExamsBean).eventTime, "yyyy.MM.dd") + "\n" + ExamType.getEnum((examsList[value.toInt()] as ExamTrend.ExamsBean).examType).getName()
        }
        return title
    }
}

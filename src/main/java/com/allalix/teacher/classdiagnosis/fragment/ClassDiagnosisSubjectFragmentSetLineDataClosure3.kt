/*
 * Turns an x-axis position on an MPAndroidChart line chart into a two-line label for one paper's
 * trend point: the date as yyyy-MM-dd, then its exam type name.
 */
package com.allalix.teacher.classdiagnosis.fragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.allalix.hfs.yxrequest.teacher.entity.SubjectExamTrend
import com.allalix.hfs.yxrequest.teacher.entity.enums.ExamType
import com.allalix.utils.DateUtils

class ClassDiagnosisSubjectFragmentSetLineDataClosure3(private val items: List<*>) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // Items must be SubjectExamTrend or the cast throws; with four items 3.5 maps to index 3,
        // and 4.0 or below zero yields an empty label.
        return if (items.size > value && value >= 0) {
            DateUtils.format((items[value.toInt()] as SubjectExamTrend).eventTime, "yyyy-MM-dd") + "\n" + ExamType.getEnum((items[value.toInt()] as SubjectExamTrend).examType).getName()
        } else ""
    }
}

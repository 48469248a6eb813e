package com.allalix.teacher.classdiagnosis.fragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.allalix.hfs.enums.ExamType
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.utils.DateUtils

// Labels each x position with the exam date and exam type; positions outside the list get no label.
class BaseClassDiagnosisFragmentSetTrendChartDataInlinedApplyLambda1(private val exams: List<ExamTrend.ExamsBean>) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // Positions below zero or past the last exam get an empty label instead of an index error.
        return if (value >= 0 && exams.size > value) {
            // value is truncated to an index, so 1.7 labels exam 1.
            DateUtils.formatDate(exams[value.toInt()].eventTime, "yyyy-MM-dd") + "\n" +ExamType.getEnum(exams[value.toInt()].examType).getName()
        } else {
            ""
        }
    }
}

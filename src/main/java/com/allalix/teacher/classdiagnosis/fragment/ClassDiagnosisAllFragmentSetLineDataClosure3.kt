/*
 * Turns an x-axis position on an MPAndroidChart line chart into a two-line label: the exam's date
 * as yyyy-MM-dd, then its exam type name, both read from the item at that index.
 */
package com.allalix.teacher.classdiagnosis.fragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.IAxisValueFormatter
import com.allalix.hfs.yxrequest.teacher.entity.ExamTrend
import com.allalix.hfs.yxrequest.teacher.entity.enums.ExamType
import com.allalix.utils.DateUtils

class ClassDiagnosisAllFragmentSetLineDataClosure3(private val items: List<*>) : IAxisValueFormatter {
    override fun getFormattedValue(value: Float, axis: AxisBase?): String {
        // The position is a float, so with three items 2.7 passes and truncates to index 2, while
        // 3.0 or any negative position gets an empty label.
        return if (items.size > value && value >= 0) {
            DateUtils.format((items[value.toInt()] as ExamTrend.ExamsBean).eventTime, "yyyy-MM-dd") + "\n" + ExamType.getEnum((items[value.toInt()] as ExamTrend.ExamsBean).examType).getName()
        } else ""
    }
}

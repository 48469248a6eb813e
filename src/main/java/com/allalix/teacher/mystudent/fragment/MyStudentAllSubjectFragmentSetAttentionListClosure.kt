/*
 * Sorts followed students so the latest follow time comes first. A null row or a null time counts
 * as 0.
 */
package com.allalix.teacher.mystudent.fragment

import com.allalix.hfs.repositories.teacher.entities.AllComparison

class MyStudentAllSubjectFragmentSetAttentionListClosure : Comparator<AllComparison> {
    override fun compare(o1: AllComparison?, o2: AllComparison?): Int {
        val time1 = o1?.concernedTime ?: 0L
        val time2 = o2?.concernedTime ?: 0L
        // 关注时间越晚越靠前
        return when {
            // The larger time gets -1. For example, times 200 and 100 give -1, so 200 is placed
            // first.
            time1 > time2 -> -1
            time1 == time2 -> 0
            else -> 1
        }
    }
}

/*
 * Orders items, each cast to a StudentSubjectExamTrend exam entry, by ascending time; an item of
 * another type makes the cast throw.
 */
package com.allalix.teacher.studentfile.fragment

import com.allalix.hfs.repositories.teacher.entities.StudentSubjectExamTrend
import kotlin.comparisons.compareValues

class StudentScoreTrendFragmentOnGetSubjectExamTrendsInlinedSortByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as StudentSubjectExamTrend.ExamsBean).time, (o2 as StudentSubjectExamTrend.ExamsBean).time)
    }
}

/*
 * Orders items, each cast to a StudentExamTrend exam entry, by ascending time, so times 9 and 5
 * sort as 5, then 9.
 */
package com.allalix.teacher.studentfile.fragment

import com.allalix.hfs.repositories.teacher.entities.StudentExamTrend
import kotlin.comparisons.compareValues

class StudentScoreTrendFragmentOnGetExamTrendsInlinedSortByClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o1 as StudentExamTrend.ExamsBean).time, (o2 as StudentExamTrend.ExamsBean).time)
    }
}

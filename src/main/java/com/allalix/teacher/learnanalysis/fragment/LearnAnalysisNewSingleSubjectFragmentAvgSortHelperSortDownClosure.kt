/*
 * Sorts Paper.ClassesBean items by avg from highest to lowest, since o2's avg is compared against
 * o1's.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.allalix.hfs.repositories.teacher.entities.Paper
import java.util.Comparator

internal object LearnAnalysisNewSingleSubjectFragmentAvgSortHelperSortDownClosure : Comparator<Paper.ClassesBean> {
    override fun compare(o1: Paper.ClassesBean, o2: Paper.ClassesBean): Int {
        return o2.avg.compareTo(o1.avg)
    }
}

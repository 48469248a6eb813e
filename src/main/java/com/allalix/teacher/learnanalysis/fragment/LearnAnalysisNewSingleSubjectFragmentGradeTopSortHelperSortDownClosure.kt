/*
 * Sorts Paper.ClassesBean items by topNCount, largest first: the swapped arguments turn the
 * natural ascending order into a descending one.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.allalix.hfs.repositories.teacher.entities.Paper
import java.util.Comparator

internal object LearnAnalysisNewSingleSubjectFragmentGradeTopSortHelperSortDownClosure : Comparator<Paper.ClassesBean> {
    override fun compare(o1: Paper.ClassesBean, o2: Paper.ClassesBean): Int {
        return o2.topNCount.compareTo(o1.topNCount)
    }
}

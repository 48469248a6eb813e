/*
 * Sorts Paper.ClassesBean items by passRate, lowest first, through the field's natural compareTo;
 * equal rates return zero and keep their order.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.allalix.hfs.repositories.teacher.entities.Paper
import java.util.Comparator

internal object LearnAnalysisNewSingleSubjectFragmentPassRateSortHelperSortUpClosure : Comparator<Paper.ClassesBean> {
    override fun compare(o1: Paper.ClassesBean, o2: Paper.ClassesBean): Int {
        return o1.passRate.compareTo(o2.passRate)
    }
}

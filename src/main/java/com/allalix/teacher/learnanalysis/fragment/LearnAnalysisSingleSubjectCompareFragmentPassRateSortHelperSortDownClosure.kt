/*
 * Orders class entries by passRate from highest to lowest by comparing the second argument's rate
 * against the first's.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.allalix.hfs.repositories.teacher.entities.Paper

internal object LearnAnalysisSingleSubjectCompareFragmentPassRateSortHelperSortDownClosure : Comparator<Paper.ClassesBean> {
    override fun compare(o1: Paper.ClassesBean, o2: Paper.ClassesBean): Int {
        return o2.passRate.compareTo(o1.passRate)
    }
}

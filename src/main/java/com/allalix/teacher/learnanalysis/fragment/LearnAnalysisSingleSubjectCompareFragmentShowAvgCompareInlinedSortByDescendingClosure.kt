/*
 * Casts both arguments to Paper.ClassesBean and orders them by avg in descending order.
 * compareValues treats null as smallest, so a null avg sorts last.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.allalix.hfs.repositories.teacher.entities.Paper

class LearnAnalysisSingleSubjectCompareFragmentShowAvgCompareInlinedSortByDescendingClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int =
            compareValues((o2 as Paper.ClassesBean).avg, (o1 as Paper.ClassesBean).avg)
}

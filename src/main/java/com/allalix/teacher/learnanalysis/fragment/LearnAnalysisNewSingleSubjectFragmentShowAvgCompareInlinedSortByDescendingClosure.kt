/*
 * Orders elements by class average, highest first, by casting both to Paper.ClassesBean; any other
 * element type throws ClassCastException when compared.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.allalix.hfs.repositories.teacher.entities.Paper

class LearnAnalysisNewSingleSubjectFragmentShowAvgCompareInlinedSortByDescendingClosure<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        return compareValues((o2 as Paper.ClassesBean).avg, (o1 as Paper.ClassesBean).avg)
    }
}

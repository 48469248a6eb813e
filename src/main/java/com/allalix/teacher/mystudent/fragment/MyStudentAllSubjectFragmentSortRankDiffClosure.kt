/*
 * Orders rows by how much their class rank improved since the previous exam, biggest gain first.
 * Ties are ordered by the better current rank.
 */
package com.allalix.teacher.mystudent.fragment

import com.allalix.hfs.repositories.teacher.entities.AllComparison

internal object MyStudentAllSubjectFragmentSortRankDiffClosure : Comparator<AllComparison> {

    override fun compare(p0: AllComparison, p1: AllComparison): Int {
        // Gain is previous rank minus current rank. If p0 moves from 10 to 4 (gain 6) and p1 from
        // 8 to 6 (gain 2), the result is 2 - 6 = -4, so p0 sorts first.
        var difference = (p1.previous.classRank - p1.current.classRank) -
                (p0.previous.classRank - p0.current.classRank)
        if (difference == 0) {
            // With equal gains, the smaller current rank comes first.
            difference = p0.current.classRank - p1.current.classRank
        }
        return difference
    }
}

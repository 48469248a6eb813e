/*
 * Orders ScoreListItem values by paiXuRank ascending with compareValues, so null sorts first;
 * non-ScoreListItem arguments make the cast throw.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.allalix.teacher.learnanalysis.contract.ScoreListItem

class ByPaiXuRank<T> : Comparator<T> {
    override fun compare(p0: T, p1: T): Int {
        return compareValues((p0 as ScoreListItem).paiXuRank, (p1 as ScoreListItem).paiXuRank)
    }
}

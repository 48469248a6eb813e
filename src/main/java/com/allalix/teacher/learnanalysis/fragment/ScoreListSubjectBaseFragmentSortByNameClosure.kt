/*
 * Orders ScoreListItem values by studentName using a Collator for Locale.CHINA, so names follow
 * that locale's collation rules; a Collator is requested on every comparison.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.allalix.teacher.learnanalysis.contract.ScoreListItem
import java.text.Collator
import java.util.Locale

internal object ScoreListSubjectBaseFragmentSortByNameClosure : Comparator<ScoreListItem> {
    override fun compare(p0: ScoreListItem, p1: ScoreListItem): Int {
        val ci = Collator.getInstance(Locale.CHINA)
        return ci.compare(p0.studentName, p1.studentName)
    }
}

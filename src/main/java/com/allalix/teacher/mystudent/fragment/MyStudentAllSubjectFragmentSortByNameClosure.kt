/*
 * Orders all-subject rows by student name alone, using a Collator for Locale.CHINA.
 */
package com.allalix.teacher.mystudent.fragment

import com.allalix.hfs.repositories.teacher.entities.AllComparison
import java.text.Collator
import java.util.Locale

internal object MyStudentAllSubjectFragmentSortByNameClosure : Comparator<AllComparison> {

    override fun compare(p0: AllComparison, p1: AllComparison): Int {
        // A Collator is fetched on every comparison.
        return Collator.getInstance(Locale.CHINA).compare(p0.studentName, p1.studentName)
    }
}

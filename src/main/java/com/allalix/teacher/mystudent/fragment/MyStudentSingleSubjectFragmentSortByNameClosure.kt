/*
 * Orders single-subject rows by student name alone, using a Collator for Locale.CHINA.
 */
package com.allalix.teacher.mystudent.fragment

import com.allalix.hfs.repositories.teacher.entities.Comparison
import java.text.Collator
import java.util.Locale

internal object MyStudentSingleSubjectFragmentSortByNameClosure : Comparator<Comparison> {

    override fun compare(p0: Comparison, p1: Comparison): Int {
        // A Collator is fetched on every comparison.
        return Collator.getInstance(Locale.CHINA).compare(p0.studentName, p1.studentName)
    }
}

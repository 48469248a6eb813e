/*
 * Orders single-subject rows by current class rank, ascending. Rows with an equal rank are ordered
 * by student name, using a Collator for Locale.CHINA.
 */
package com.allalix.teacher.mystudent.fragment

import com.allalix.hfs.repositories.teacher.entities.Comparison
import java.text.Collator
import java.util.Locale

internal object MyStudentSingleSubjectFragmentCompareClosure : (Comparison, Comparison) -> Int {

    override fun invoke(first: Comparison, second: Comparison): Int {
        // The when branch matches only when both ranks are equal. For example, ranks 3 and 3 fall
        // through to the name order, while 3 and 5 give a negative result.
        return when (first.current.classRank) {
            second.current.classRank -> // 班级排名相同的情况下，按照姓名排序
                Collator.getInstance(Locale.CHINA).compare(first.studentName, second.studentName)
            else ->
                compareValues(first.current.classRank, second.current.classRank)
        }
    }
}

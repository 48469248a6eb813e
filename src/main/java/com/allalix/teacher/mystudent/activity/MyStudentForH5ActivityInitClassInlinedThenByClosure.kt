/*
 * Adds a second key to a given comparator: when it reports a tie, the two items are ordered by
 * ExamClass name, ascending.
 */
package com.allalix.teacher.mystudent.activity

import com.allalix.hfs.repositories.teacher.entities.ExamClass

class MyStudentForH5ActivityInitClassInlinedThenByClosure<T>(val comparator: Comparator<T>) : Comparator<T> {

    override fun compare(a: T, b: T): Int {
        val result = comparator.compare(a, b)
        // Only a zero result falls through to the name check, so any nonzero result from the first
        // comparator is returned unchanged.
        if (result == 0) {
            return compareValues((a as ExamClass).name, (b as ExamClass).name)
        } else {
            return result
        }
    }
}

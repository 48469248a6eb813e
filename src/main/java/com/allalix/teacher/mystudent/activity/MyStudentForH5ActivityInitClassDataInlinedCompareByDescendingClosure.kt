/*
 * Orders ExamClass items by year, latest first, by passing the two years to compareValues in
 * swapped order.
 */
package com.allalix.teacher.mystudent.activity

import com.allalix.hfs.repositories.teacher.entities.ExamClass

@Suppress("UNCHECKED_CAST")
class MyStudentForH5ActivityInitClassDataInlinedCompareByDescendingClosure<T> : Comparator<T> {

    override fun compare(a: T, b: T): Int = compareValues((b as ExamClass).year, (a as ExamClass).year)
}

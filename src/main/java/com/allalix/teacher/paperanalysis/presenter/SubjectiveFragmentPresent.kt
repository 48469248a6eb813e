/*
 * Declares the single call that requests a subjective question's detail.
 */
package com.allalix.teacher.paperanalysis.presenter

interface SubjectiveFragmentPresent {
    fun loadSubjectiveDetail(classId: String, examId: String, paperId: String, questionId: String, questionID: Long)

}

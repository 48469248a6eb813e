/*
 * Declares the contracts for a student file screen: five view interfaces, each extending BaseView,
 * receive results, and one Presenter interface declares the requests that feed them. Every view
 * callback takes a nullable payload except showConcernedStudent, which gets the whole
 * YxHttpResult.
 */
package com.allalix.teacher.studentfile.presenter

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.Concerned
import com.allalix.hfs.repositories.teacher.entities.ConcernedStudent
import com.allalix.hfs.repositories.teacher.entities.DefeatRate
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteDetail
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteList
import com.allalix.hfs.repositories.teacher.entities.StudentExamTrend
import com.allalix.hfs.repositories.teacher.entities.StudentSubjectExamTrend

class StudentFileContract {
    interface StudentFileView : BaseView {
        /**
         * Fed by loadStudentFiles with the data of its result, which may be null.
         */
        fun showStudentNames(list: List<String  >?)
        /**
         * Gets the whole result rather than only its data, so the view can read more than the
         * payload.
         */
        fun showConcernedStudent(concernedResult: YxHttpResult<ConcernedStudent>)
    }

    interface StudentFileFraView : BaseView {
        fun showExamTrend(studentExamTrend: StudentExamTrend?)
        fun showSubjectExamTrend(subjectExamTrend: StudentSubjectExamTrend?)
    }

    interface SituationSubjectView : BaseView {
        fun showDefeatRateList(list: List<DefeatRate>?)
    }

    interface StudentExamSiteFraView : BaseView {
        fun showExamSiteList(list: StudentExamSiteList?)
    }

    interface StudentExamSiteMasterView : BaseView {
        fun showExamSiteDetails(list: List<StudentExamSiteDetail>?)
    }

    /**
     * All identifiers and ranges are nullable and passed through unchanged to the request;
     * concerned is the only non-null parameter.
     */
    interface Presenter {
        fun loadStudentFiles(studentId: String?)
        fun loadExamTrend(studentId: String?, from: String?, to: String?)
        fun loadExamSites(studentId: String?, from: String?, to: String?)
        fun loadSubjectExamTrend(studentId: String?, from: String?, to: String?, subjectId: String?)
        fun loadExamSiteDetails(studentId: String?, from: String?, to: String?, examId: String?)
        fun loadDefeatRates(examId: String?, subjectId: String?)
        fun loadConcernedStudent(studentId: String?, concerned: Concerned)
    }
}

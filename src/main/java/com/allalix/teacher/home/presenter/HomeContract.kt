/*
 * Defines both sides of the teacher home screen. The presenter side holds the load and login
 * requests. The view side holds the callbacks that return data or failures. The view also extends
 * BaseView, and the presenter registers every subscription through it.
 */
package com.allalix.teacher.home.presenter

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.ExamInfo
import com.allalix.hfs.repositories.teacher.entities.ExamList
import com.allalix.hfs.repositories.teacher.entities.FxExam
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics

interface HomeContract {

    interface HomeView : BaseView {

        fun onFxLatestExams(examList: ArrayList<FxExam>)

        fun showRankRange(rankRange: Int)

        /**
         * Gets the server result code, or 0 when no response object arrived.
         */
        fun showErrorCode(code: Int)

        fun showErrorMessage(message: String)

        fun showSubjectStatistics(statistics: SubjectStatistics?)

        fun showExamInfoError()

        /**
         * count is null when any entry forbids invites, and otherwise is the number of entries
         * allowing one.
         */
        fun showInviteCount(hasInvite: Boolean, count: Int?)

        fun showLoginError(canLogin: Boolean)

        fun showExamList(examList: ExamList?)

        fun showLoadError()

        fun onTeacherVerified()

        fun showExamInfos(examInfos: MutableList<ExamInfo>?)

        fun showRankRangeError()

        fun onLoginSuccess()

        fun onNoLogin()
    }

    interface Presenter {

        fun loadFxExams()

        fun loadClassStatistics(examId: String?)

        fun loadTeachSubjects(examId: String?)

        fun checkTeacherStatus()

        fun loadExamDetail(examId: String?)

        fun loadRankRange(examId: String?, subject: String?)

        fun loadRankRangeForExam(examUid: String?)

        fun loadSubjectStatistics(examId: String?, subject: String?, special: Int)

        /**
         * isAll selects a school-wide query that ignores teacherClassId and special.
         */
        fun loadComparisons(
            isAll: Boolean,
            examId: String?,
            subject: String?,
            teacherClassId: String?,
            special: Int?
        )

        fun loadExamInfos()

        fun login(account: String, pass: String)
    }

}

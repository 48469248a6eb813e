package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.ExamList

interface LearnAnalysisContract {
    interface View : BaseView {
        fun showLoading() = showProgress()

        fun showExamList(examList: ExamList?)

        fun showExamError()

        fun showInviteState(isShowInvite: Boolean, stuNum: Int?)
    }

    interface Presenter {
        fun loadExamList(classId: String)

        fun loadComparison(isAll: Boolean, examId: String?, classId: String?, subjectId: String?, scoreType: Int?)
    }
}

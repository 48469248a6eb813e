/*
 * Defines the exam question screen contract: one callback taking a possibly null list of paper
 * details, and a single load.
 */
package com.allalix.teacher.classdiagnosis.presenter

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.PaperDetail

class ExamQuestionContract {

    interface ExamQuestionView : BaseView {
        fun showPaperDetails(paperDetail: List<PaperDetail>?)
    }


    interface Presenter {
        fun loadExamQuestions(examId: String, paperId: String, classId: String)
    }
}

/*
 * Pairs a presenter that loads an exam list with a view that receives either that list or a load
 * error.
 */
package com.allalix.teacher.paperanalysis.presenter

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.ExamList

interface PaperAnalysisExamContract {

    interface View : BaseView {

        fun showLoadError()

        fun showExamList(examList: ExamList?)

    }

    interface Presenter {
        fun loadExam(src: String?)
    }

}

/*
 * Declares the callbacks that the class diagnosis screens receive and the loads that feed them.
 * Each view interface takes one or more kinds of loaded result, and the single Presenter interface
 * lists every load. ClassDiagnosisPresenter binds one of these views per instance, so a screen can
 * only use the loads whose results go to its own view.
 */
package com.allalix.teacher.classdiagnosis.presenter

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.ExamTrend
import com.allalix.hfs.repositories.teacher.entities.KnowledgeOverview
import com.allalix.hfs.repositories.teacher.entities.QuestionOverview
import com.allalix.hfs.repositories.teacher.entities.Subject
import com.allalix.hfs.repositories.teacher.entities.exam.KnowledgeContent
import com.allalix.hfs.repositories.teacher.entities.exam.KnowledgeScore

class ClassDiagnosisContract {
    interface ClassDiagnosisView : BaseView {
        fun showExamTrend(examTrend: ExamTrend?)
    }

    interface ClassDiagnosisSubjectView : BaseView {
        fun showExamsBeans(examsBeans: List<ExamTrend.ExamsBean>?)

        fun showKnowledgeOverview(knowledgeOverview: KnowledgeOverview?)

        fun showQuestionOverview(questionOverview: QuestionOverview?)
    }

    /**
     * The only error callback in this contract is showLoadError, and only the subject load reaches
     * it; the other views get just their data callbacks.
     */
    interface View : BaseView {

        fun showSubjects(subjects: List<Subject>?)

        fun showLoadError()
    }

    interface KnowledgePointView : BaseView {
        /**
         * This is the only callback here with a non-null parameter; the presenter always builds a
         * KnowledgeScore, even an empty one, before calling it.
         */
        fun showKnowledgeScore(knowledgeScore: KnowledgeScore)
    }

    interface KnowledgeContentView : BaseView {
        fun showKnowledgeContent(knowledgeContent: KnowledgeContent?)
    }

    interface Presenter {

        fun loadSubjects(classId: String)

        fun loadQuestionOverview(classId: String, subject: String)

        fun loadExamTrend(classId: String)

        fun loadSubjectExamTrend(classId: String, examId: String, paperId: String, year: Int)

        fun loadKnowledgeOverview(classId: String, subject: String)

        fun loadKnowledgeContent(knowledgeId: String)

        fun loadKnowledgePoints(classId: String, examId: String, paperId: String)
    }
}

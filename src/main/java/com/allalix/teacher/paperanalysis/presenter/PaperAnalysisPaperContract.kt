/*
 * Pairs a presenter that loads a paper list and a paper's origin status with a view that shows
 * papers, load errors, that status with its kbId, and a reupload reason.
 */
package com.allalix.teacher.paperanalysis.presenter

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.OriginStatusEnumType
import com.allalix.hfs.repositories.teacher.entities.PaperDetail

interface PaperAnalysisPaperContract {

    interface View : BaseView {

        fun showLoadError()

        fun showPapers(papers: List<PaperDetail>?)

        fun showOriginStatus(originStatus: OriginStatusEnumType, kbId: Long)

        fun showReuploadReason(reason: String)
    }

    interface Presenter {

        fun loadPapers(examId: String?, classId: String?, subjectId: String?)

        fun loadOriginStatus(subjectId: String)
    }
}

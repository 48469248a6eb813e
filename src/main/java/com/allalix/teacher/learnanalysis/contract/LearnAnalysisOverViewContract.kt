package com.allalix.teacher.learnanalysis.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.SubjectStatistics

interface LearnAnalysisOverViewContract {
    interface View : BaseView {
        fun onStatisticsLoaded(subjectStatistics: SubjectStatistics?)

        fun onStatisticsLoadFailed()
    }

    interface Presenter {
        fun loadSubjectStatistics(examId: String?, classId: String?, subjectId: String?, type: Int)
    }
}

/*
 * Links the answer-card screen to its presenter: the presenter loads one answer sheet and reports
 * either the sheet or a failure.
 */
package com.allalix.teacher.answercard.presenter

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.teacher.entities.AnswerSheet

interface AnswerCardContract{
    interface View:BaseView{
        fun showAnswerSheet(answerSheet: AnswerSheet?)
        fun showLoadFailed()
    }

    interface Presenter{
        fun loadAnswerSheet(examId:String?,paperId:String?,studentId:String?,subjectId:String?)
    }
}

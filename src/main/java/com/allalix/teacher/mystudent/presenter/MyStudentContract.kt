/*
 * Declares the contract between the student comparison screens and their presenter. Two view
 * interfaces, one for single-subject and one for all-subject comparisons, share a base view that
 * receives concern-status results, a network error and a Context. The presenter interface exposes
 * the loads and concern updates that drive those views.
 */
package com.allalix.teacher.mystudent.presenter

import android.content.Context
import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.AllComparison
import com.allalix.hfs.repositories.teacher.entities.Comparison
import com.allalix.hfs.repositories.teacher.entities.Concerned
import com.allalix.hfs.repositories.teacher.entities.ConcernedStudent

class MyStudentContract{
    interface MyStudentSingleView:MyStudentBaseView{
        fun showComparisons(comparisons: List<Comparison>?)

        fun showComparisonFailure(result: YxHttpResult<List<Comparison>>?)
    }

    interface MyStudentAllSbjView:MyStudentBaseView{
        fun showAllComparisons(comparisons: List<AllComparison>?)

        fun showAllComparisonFailure(result: YxHttpResult<List<AllComparison>>?)
    }

    interface MyStudentBaseView: BaseView {

        fun showConcernedStatus(result: YxHttpResult<ConcernedStudent>)

        fun showNetworkError()//未连接网络

        /**
         * May return null; the presenter passes this Context to a network-availability check only
         * when a result fails.
         */
        fun getContext(): Context?
    }

    interface Presenter {
        fun loadSingleSubjectComparisons(examId: String?, classId: String?, subjectCode: String?, type: Int)

        fun loadAllSubjectComparisons(examId: String?, classId: String?, type: Int)

        fun allConcernedStatus(examId: String?, concerned: Concerned)

        fun singleSubjectConcernedStatus(examId: String?, concerned: Concerned)
    }
}

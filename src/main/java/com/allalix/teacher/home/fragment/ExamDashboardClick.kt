/*
 * Click handler that builds the exam dashboard web address from the exam's id, org and school id
 * plus unifySid, and hands it to the home fragment.
 */
package com.allalix.teacher.home.fragment

import android.view.View
import com.allalix.common.CommonConstants
import com.allalix.hfs.repositories.teacher.entities.FxExam

class ExamDashboardClick (private val exam: FxExam, private val unifySid: String, private val homeFragment: HomeFragment): (View) -> Unit {
    override fun invoke(p1: View) {
        homeFragment.onWebClick(
                CommonConstants.EXAM_DASHBOARD(exam.examid, exam.org, exam.schoolid, unifySid)
        )
    }
}

package com.allalix.teacher.home.fragment

import android.view.View
import com.allalix.common.CommonConstants

class ExamListClick (private val unifySid: String, private val homeFragment: HomeFragment): (View) -> Unit {
    override fun invoke(p1: View) {
        homeFragment.onWebClick(
                CommonConstants.EXAM_LIST(unifySid)
        )
    }

}

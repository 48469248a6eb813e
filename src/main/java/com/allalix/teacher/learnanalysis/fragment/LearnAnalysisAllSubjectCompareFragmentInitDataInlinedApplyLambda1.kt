/*
 * A LinearLayoutManager for a list in LearnAnalysisAllSubjectCompareFragment that reports no
 * vertical scrolling to its RecyclerView.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

internal class LearnAnalysisAllSubjectCompareFragmentInitDataInlinedApplyLambda1(context: Context,private val fragment : LearnAnalysisAllSubjectCompareFragment) : LinearLayoutManager(context){
    // Scrolling is disabled for this list.
    override fun canScrollVertically(): Boolean {
        return false
    }
}

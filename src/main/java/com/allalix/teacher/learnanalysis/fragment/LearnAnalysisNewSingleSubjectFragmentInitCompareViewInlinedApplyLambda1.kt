/*
 * A LinearLayoutManager whose canScrollVertically returns false, so a RecyclerView that uses it
 * does not scroll vertically by itself.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class LearnAnalysisNewSingleSubjectFragmentInitCompareViewInlinedApplyLambda1 internal constructor(context: Context?, private val fragment: LearnAnalysisNewSingleSubjectFragment) : LinearLayoutManager(context) {
    override fun canScrollVertically(): Boolean {
        return false
    }
}

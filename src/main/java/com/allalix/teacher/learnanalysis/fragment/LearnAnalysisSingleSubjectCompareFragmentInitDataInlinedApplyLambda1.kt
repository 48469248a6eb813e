/*
 * Gives a LinearLayoutManager whose canScrollVertically always returns false, so a RecyclerView
 * laid out with it never scrolls vertically by itself.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.content.Context
import android.support.v7.widget.LinearLayoutManager

class LearnAnalysisSingleSubjectCompareFragmentInitDataInlinedApplyLambda1 internal constructor(context: Context,
                                    private val fragment: LearnAnalysisSingleSubjectCompareFragment) : LinearLayoutManager(context) {

    override fun canScrollVertically(): Boolean {
        return false
    }
}

/*
 * Click handler that logs the action, then opens a ParameterSettingPopWindow preset to the
 * fragment's score rate and passes the rate the user picks to the presenter to save.
 */
package com.allalix.teacher.learnanalysis.fragment

import android.view.Gravity
import android.view.View
import com.allalix.teacher.view.ParameterSettingPopWindow

internal class LearnAnalysisNewSingleSubjectFragmentInitScoreRateViewClosure(private val fragment: LearnAnalysisNewSingleSubjectFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        fragment.logOperation(5010, fragment.examId.toString())
        // The callback gets the chosen rate; when presenter is null, the save is skipped.
        val popWindow = ParameterSettingPopWindow(fragment.context2) { scoreRate ->
            fragment.presenter?.saveScoreRate(fragment.examId, fragment.paperId, scoreRate)
        }.apply {
            setScoreRate(fragment.scoreRate)
        }
        // Centred over the activity's decor view with no offset.
        popWindow.showAtLocation(fragment.activity?.window?.decorView, Gravity.CENTER, 0, 0)
        // Kept on the fragment so it can reach the open popup later.
        fragment.parameterSettingPopWindow = popWindow
    }
}

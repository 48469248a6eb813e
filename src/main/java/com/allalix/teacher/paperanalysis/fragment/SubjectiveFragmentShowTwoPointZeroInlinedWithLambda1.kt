/*
 * Click handler that cycles through a question's answers the same way, but loads the next answer's
 * pictures straight into the answerIv view with GlideUtil before redrawing the score mark.
 * fragment.answerIndex is the cursor that these clicks advance.
 */
package com.allalix.teacher.paperanalysis.fragment

import android.view.View
import android.widget.ImageView
import com.allalix.common.utils.GlideUtil
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.teacher.R
import com.allalix.utils.ToastUtils

internal class SubjectiveFragmentShowTwoPointZeroInlinedWithLambda1(
    private val detail: PaperDetail,
    private val fragment: SubjectiveFragment,
    private val paperDetailInlined: PaperDetail
) : (View) -> Unit {
    override fun invoke(it: View) {
        val xbAnswerInfos = detail.xbAnswerInfos
        // A single answer only triggers a toast; the index stays where it is and the mark below is
        // redrawn for it.
        if (xbAnswerInfos.size == 1) {
            ToastUtils.showShort(fragment.requireContext(), "没有别的答案了")
        } else {
            if ((xbAnswerInfos.size - 1) > fragment.answerIndex) {
                fragment.answerIndex = fragment.answerIndex + 1
                // The load is registered through addDisposable, which places it with the
                // fragment's other disposables; requireView throws if the fragment has no view.
                fragment.addDisposable(GlideUtil.loadMarkedBitmap(fragment.requireContext(), fragment.requireView().findViewById<ImageView>(
                    R.id.answerIv), xbAnswerInfos[fragment.answerIndex].pics, null, null, false))

            } else {
                // Past the last answer the cursor wraps, so with two answers index 1 returns to 0.
                fragment.answerIndex = 0
                fragment.addDisposable(GlideUtil.loadMarkedBitmap(fragment.requireContext(), fragment.requireView().findViewById<ImageView>(
                    R.id.answerIv), xbAnswerInfos[fragment.answerIndex].pics, null, null, false))
            }
        }
        // This runs after every branch, so the mark always matches the answer at the updated
        // index.
        fragment.showScoreMark(xbAnswerInfos[fragment.answerIndex], paperDetailInlined.manfen)
    }

}

/*
 * Click handler that moves to the next submitted answer of the question and wraps to the first
 * after the last. It shows that answer's pictures through the fragment and redraws its score mark
 * against the full score. fragment.answerIndex is the shared cursor; with a single answer, a toast
 * is shown and the index stays unchanged.
 */
package com.allalix.teacher.paperanalysis.fragment

import android.view.View
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.utils.ToastUtils

internal class SubjectiveFragmentShowImageInlinedWithLambda1(
    private val detail: PaperDetail,
    private val fragment: SubjectiveFragment,
    private val paperDetailInlined: PaperDetail
) : (View) -> Unit {
    override fun invoke(it: View) {
        val xbAnswerInfos = detail.xbAnswerInfos
        if (xbAnswerInfos.size == 1) {
            ToastUtils.showShort(fragment.requireContext(), "没有别的答案了")
        } else {
            // With three answers the index steps 0→1→2→0.
            if ((xbAnswerInfos.size - 1) > fragment.answerIndex) {
                fragment.answerIndex = fragment.answerIndex + 1
                fragment.showAnswerImage(detail.xbAnswerInfos[fragment.answerIndex].pics)
            } else {
                fragment.answerIndex = 0
                fragment.showAnswerImage(detail.xbAnswerInfos[fragment.answerIndex].pics)
            }
        }
        fragment.showScoreMark(xbAnswerInfos[fragment.answerIndex], paperDetailInlined.manfen)
    }

}

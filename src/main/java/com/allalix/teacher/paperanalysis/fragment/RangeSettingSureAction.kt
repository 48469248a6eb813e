/*
 * Handles the confirm action of the range-setting dialog: it parses the entered step, caps it at
 * the paper's full score, and reloads the subjective detail with that step.
 */
package com.allalix.teacher.paperanalysis.fragment

internal class RangeSettingSureAction(private val fragment: SubjectiveFragment) : (String) -> Unit {
    override fun invoke(it: String) {
        var step = it.toLong()
        // With manfen 10, a step of 15 becomes 10; with no manfen, any positive step exceeds 0 and
        // becomes 1.
        if (step > (fragment.paperDetail?.manfen?.toLong() ?: 0L)) {
            step = fragment.paperDetail?.manfen?.toLong() ?: 1L
        }
        fragment.presenter?.loadSubjectiveDetail(fragment.classId, fragment.examId,
                fragment.paperId, fragment.paperDetail?.id ?: "", step)
    }
}

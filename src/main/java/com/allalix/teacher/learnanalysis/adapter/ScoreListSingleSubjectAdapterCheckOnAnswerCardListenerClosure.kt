/*
 * A shared do-nothing callback that discards both its Int and String arguments.
 */
package com.allalix.teacher.learnanalysis.adapter

internal object ScoreListSingleSubjectAdapterCheckOnAnswerCardListenerClosure : (Int, String) -> Unit {
    override fun invoke(p1: Int, p2: String) {}
}

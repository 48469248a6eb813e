package com.allalix.teacher.learnanalysis.adapter

internal object ScoreListSingleSubjectAdapterClosure : (Int) -> Unit {
    override fun invoke(p1: Int) {}
}

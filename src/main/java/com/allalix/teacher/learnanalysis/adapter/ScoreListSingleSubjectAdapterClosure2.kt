package com.allalix.teacher.learnanalysis.adapter

internal object ScoreListSingleSubjectAdapterClosure2 : (String) -> Unit {
    override fun invoke(p1: String) {}
}

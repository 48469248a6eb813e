/*
 * Orders exam trend entries by eventTime ascending; equal times compare as 0, so a stable sort
 * keeps their input order.
 */
package com.allalix.teacher.learnanalysis.fragment

import com.allalix.hfs.repositories.teacher.entities.ExamTrend

internal object LearnAnalysisNewSingleSubjectFragmentShowAvgCompareClosure2x1 : Comparator<ExamTrend.ExamsBean> {
    override fun compare(o1: ExamTrend.ExamsBean, o2: ExamTrend.ExamsBean): Int {
        return when {
            o1.eventTime > o2.eventTime -> 1
            o1.eventTime < o2.eventTime -> -1
            else -> 0
        }
    }
}

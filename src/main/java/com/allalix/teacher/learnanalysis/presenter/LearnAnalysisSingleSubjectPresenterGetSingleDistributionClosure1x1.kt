/*
 * Orders comparisons by current score, highest first, by comparing the second argument's score
 * against the first's.
 */
package com.allalix.teacher.learnanalysis.presenter

import com.allalix.hfs.repositories.teacher.entities.Comparison

/**
 *  按本次考试成绩从高到低排序
 */
internal object LearnAnalysisSingleSubjectPresenterGetSingleDistributionClosure1x1 : Comparator<Comparison> {
    override fun compare(o1: Comparison, o2: Comparison): Int {
        return o2.current.score.compareTo(o1.current.score)
    }

}

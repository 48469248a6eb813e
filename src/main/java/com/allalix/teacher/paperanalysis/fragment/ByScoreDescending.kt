/*
 * Orders answer records from highest score to lowest; both elements are cast to
 * PaperDetail.XbAnswerInfos, so any other element type fails the cast.
 */
package com.allalix.teacher.paperanalysis.fragment

import com.allalix.hfs.repositories.teacher.entities.PaperDetail

/**
 * 按作答得分由高到低排序
 */
class ByScoreDescending<T> : Comparator<T> {
    override fun compare(o1: T, o2: T): Int {
        // The arguments are swapped to reverse the natural order, so scores 3 and 8 sort with 8
        // first.
        return compareValues((o2 as PaperDetail.XbAnswerInfos).score, (o1 as PaperDetail.XbAnswerInfos).score)
    }
}

/*
 * Labels each chart axis position with the score band at that index of fragment.classScores. A
 * negative or out-of-range position, or an empty list, gives an empty label. A band whose min
 * equals max shows one score followed by 分. The first band is closed at both ends, and later bands
 * are open at the min, so bands that share an endpoint do not overlap.
 */
package com.allalix.teacher.paperanalysis.fragment

import com.github.mikephil.charting.components.AxisBase
import com.github.mikephil.charting.formatter.ValueFormatter
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.utils.ListUtils
import com.allalix.utils.extensions.formatHalfUp
import java.util.concurrent.atomic.AtomicReference

class ScoreRangeAxisFormatter(private val counter: AtomicReference<Int?>, private val fragment: SubjectiveFragment, private val detail: PaperDetail) : ValueFormatter() {
    override fun getAxisLabel(value: Float, axis: AxisBase?): String {
        // value is a float, so with three bands a position of 2.7 passes this check and is
        // truncated to index 2.
        return if (value < 0 || ListUtils.isEmpty(fragment.classScores) || (fragment.classScores?.size ?: 0) <= value) {
            ""
        } else {
            val score = fragment.classScores!![value.toInt()]
            when (score.max) {
                score.min -> {
                    "${score.min.formatHalfUp()}分"
                }
                else -> {
                    when (value.toInt()) {
                        // For example, index 0 shows [0,5] and index 1 shows (5,10].
                        0 -> {
                            "[${score.min.formatHalfUp()},${score.max.formatHalfUp()}]"
                        }
                        else -> {
                            "(${score.min.formatHalfUp()},${score.max.formatHalfUp()}]"
                        }
                    }
                }
            }
        }

    }
}

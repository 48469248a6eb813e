/*
 * Serves as the flatMap step in getExamTrend: Flowable.just wraps the trend result, emits that
 * single value and completes, so the item reaches subscribers unchanged.
 */
package com.allalix.teacher.classdiagnosis.task

import com.allalix.hfs.yxrequest.common.YxHttpResult
import com.allalix.hfs.yxrequest.teacher.entity.ExamTrend
import io.reactivex.Flowable
import io.reactivex.functions.Function

object ExamTrendToFlowable: Function<YxHttpResult<ExamTrend>, Flowable<YxHttpResult<ExamTrend>>> {
    override fun apply(examListYxHttpResult: YxHttpResult<ExamTrend>): Flowable<YxHttpResult<ExamTrend>> {
        return toFlowable(examListYxHttpResult)
    }

    fun toFlowable(examListYxHttpResult: YxHttpResult<ExamTrend>): Flowable<YxHttpResult<ExamTrend>> {
        return Flowable.just(examListYxHttpResult)
    }

}

/*
 * Serves as the flatMap step in getClassSubject: Flowable.just wraps the merged subject result,
 * emits that one value and completes, so the item passes through unchanged.
 */
package com.allalix.teacher.classdiagnosis.task

import com.allalix.hfs.yxrequest.common.YxHttpResult
import com.allalix.hfs.yxrequest.teacher.Subject
import io.reactivex.Flowable
import io.reactivex.functions.Function

object ClassSubjectToFlowable: Function<YxHttpResult<List<Subject>>, Flowable<YxHttpResult<List<Subject>>>> {
    override fun apply(listYxHttpResult: YxHttpResult<List<Subject>>): Flowable<YxHttpResult<List<Subject>>> {
        return toFlowable(listYxHttpResult)
    }

    fun toFlowable(listYxHttpResult: YxHttpResult<List<Subject>>): Flowable<YxHttpResult<List<Subject>>> {
        return Flowable.just(listYxHttpResult)
    }

}

/*
 * Declares a single paper-host endpoint that reads one subject's paper status as OriginStatus.
 */
package com.allalix.hfs.repositories.teacher.service

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.OriginStatus
import io.reactivex.Flowable
import retrofit2.http.GET
import retrofit2.http.Path

@HostType(URLTYPE.PAPER_BIZ)
interface SubjectService {
    /**
     * subjectId is nullable here, but Retrofit throws when a Path value is null, so callers must
     * pass a value.
     */
    @GET("/exam-subjects/paper/{subject_id}/status")
    fun getPaperStatus(@Path("subject_id") subjectId: String?): Flowable<YxHttpResult<OriginStatus>>
}

/*
 * Fetches a paper's origin status through SubjectService. The service can be injected through the
 * constructor and is created by ServiceCreator by default.
 */
package com.allalix.teacher.zxing

import com.allalix.common.base.rxjava.YxSchedulers
import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.OriginStatus
import com.allalix.hfs.repositories.teacher.service.SubjectService
import io.reactivex.Flowable

class ZxingTask(private val subjectService: SubjectService  = ServiceCreator.create(SubjectService::class.java)) {


    /**
     * The presenter passes the scanned yjId as subjectId here.
     */
    fun queryOriginStatus(subjectId:String): Flowable<YxHttpResult<OriginStatus>> {
        return subjectService.getPaperStatus(subjectId)
            .compose(YxSchedulers.applyIoAndroidSchedulers())
    }

}

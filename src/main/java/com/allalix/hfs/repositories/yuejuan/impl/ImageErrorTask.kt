/*
 * Fetches the image error count from ConfigService; the default service comes from ServiceCreator,
 * but the constructor accepts another.
 */
package com.allalix.hfs.repositories.yuejuan.impl

import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.service.ConfigService

import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

class ImageErrorTask(private val service: ConfigService = ServiceCreator.create<ConfigService>(
        ConfigService::class.java
    )) {

    fun getImageError(): Flowable<YxHttpResult<Any>> {
        // The request runs on the IO scheduler, and the caller picks the observing thread.
        return service.getImageErrorCount()
            .subscribeOn(Schedulers.io())
    }
}

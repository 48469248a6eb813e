/*
 * Fetches one page of homework through a HomeworkService that ServiceCreator builds once, when the
 * task is constructed.
 */
package com.allalix.hfs.repositories.yuejuan.impl

import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.Homework
import com.allalix.hfs.repositories.yuejuan.request.HomeworkReq
import com.allalix.hfs.repositories.yuejuan.service.HomeworkService

import io.reactivex.Flowable

class HomeworkTask {
    private val homeworkService: HomeworkService = ServiceCreator.create(HomeworkService::class.java)

    fun getHomework(page: Int, size: Int): Flowable<YxHttpResult<Homework>>{
        // Size is passed before page here, and the third value is fixed to "all" for every call.
        return homeworkService.fetchHomework(HomeworkReq(size, page, "all"))
    }
}

/*
 * Loads ZuoYe data from ZuoYeService, which is created once per task instance.
 */
package com.allalix.hfs.repositories.teacher.impl

import com.allalix.hfs.net.core.ServiceCreator
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.zuoye.ZuoYe
import com.allalix.hfs.repositories.teacher.service.ZuoYeService

import io.reactivex.Flowable

class ZuoYeTask  {
    val zuoYeService: ZuoYeService = ServiceCreator.create(ZuoYeService::class.java)


    fun getZuoYe(): Flowable<YxHttpResult<ZuoYe>> {
        // Both arguments are fixed literals, so this call takes no caller input.
        return zuoYeService.getZuoYeInfo("hfsjzjx","pro")
    }
}

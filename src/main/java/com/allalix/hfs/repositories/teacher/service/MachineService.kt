/*
 * Declares a single endpoint that posts a ScanMachine to bind a machine. It uses the same host tag
 * as AuthLoginService.
 */
package com.allalix.hfs.repositories.teacher.service

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.yuejuan.entities.ScanMachine
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@HostType(URLTYPE.AUTH_WAN_LOGIN)
interface MachineService {
    /**
     * The payload is typed Any, so only the result wrapper carries meaning.
     */
    @POST("/appScan/bind/machine")
    fun bindMachine(@Body scanMachine: ScanMachine):Flowable<YxHttpResult<Any>>
}

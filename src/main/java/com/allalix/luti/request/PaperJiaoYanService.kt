/*
 * Retrofit declaration for registering several uploaded files in one call, returning their ids.
 */
package com.allalix.luti.request

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.luti.data.BatchAddFilesReq
import com.allalix.luti.data.IdsResult
import com.allalix.network.YxHttpResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.POST

@HostType(URLTYPE.PAPER_JIAO_YAN)
interface PaperJiaoYanService {

    /**
     * Without a leading slash, this path resolves relative to the base URL's path.
     */
    @POST("disk-files/actions/batchAddFile")
    fun  batchAddFiles(
        @Body request: BatchAddFilesReq
    ): Flowable<YxHttpResult<IdsResult>>
}

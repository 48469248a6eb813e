/*
 * Retrofit declarations for the paper business host: one replaces the disk ids of an upload QR
 * record, the other fetches a post policy for direct uploads.
 */
package com.allalix.luti.request

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import com.allalix.luti.data.DiskIds
import com.allalix.luti.data.PolicyResult
import com.allalix.network.YxHttpResult
import io.reactivex.Flowable
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

@HostType(URLTYPE.PAPER_BIZ)
interface PaperBizService {

    /**
     * The leading slash resolves the path from the host root, ignoring any path in the base URL.
     */
    @PUT("/paper-upload-qrs/{id}")
    fun updateUploadQrs(
            @Body diskIds: DiskIds,
            @Path("id") id: String
    ): Flowable<YxHttpResult<Any>>

    @GET("/upload/post-policy")
    fun getPolicyParams(
            @Query("keyPrefix") keyPrefix: String
    ): Flowable<YxHttpResult<PolicyResult>>
}

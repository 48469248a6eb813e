/*
 * Retrofit declaration of the multipart post that sends a file with its policy fields to a storage
 * host chosen at call time.
 */
package com.allalix.luti.request

import com.allalix.hfs.net.core.HostType
import com.allalix.hfs.net.core.URLTYPE
import io.reactivex.Flowable
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Url

@HostType(URLTYPE.CUSTOM_HOST)
interface UploadPicsService {
    @Multipart
    @POST
    fun uploadFile(
            @Url url : String,
            @Part("key") key : RequestBody,
            @Part("signature") signature : RequestBody,
            @Part("policy") policy : RequestBody,
            @Part("accessKey") accessKey : RequestBody,
            @Part file : MultipartBody.Part
    ) : Flowable<Response<ResponseBody>>


}

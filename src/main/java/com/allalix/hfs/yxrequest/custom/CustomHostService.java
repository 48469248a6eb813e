/*
 * Declares one Retrofit multipart POST that sends a file together with key, signature, policy and
 * KSSAccessKeyId form parts to whatever URL the caller passes.
 */
package com.allalix.hfs.yxrequest.custom;

import com.allalix.hfs.yxrequest.common.HostType;
import com.allalix.hfs.yxrequest.common.URLTYPE;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

@HostType(urlType = URLTYPE.CUSTOM_HOST)
public interface CustomHostService {

    @POST()
    @Multipart
    Call<ResponseBody> uploadFile(@Url String url,
                                  @Part("key") RequestBody path,
                                  @Part("signature") RequestBody signature,
                                  @Part("policy") RequestBody policy,
                                  @Part("KSSAccessKeyId") RequestBody accessId,
                                  @Part MultipartBody.Part file
    );
}

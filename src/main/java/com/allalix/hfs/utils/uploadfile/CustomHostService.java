/*
 * Retrofit interface for a multipart POST to a full URL chosen per call; HostType tags it with
 * URLTYPE.CUSTOM_HOST.
 */
package com.allalix.hfs.utils.uploadfile;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Url;

@HostType(URLTYPE.CUSTOM_HOST)
public interface CustomHostService {

    @Multipart
    @POST
    Call<ResponseBody> uploadFile(@Url String url,
                                  @Part("key") RequestBody fileName,
                                  @Part("signature") RequestBody signature,
                                  @Part("policy") RequestBody policy,
                                  @Part("accessKey") RequestBody accessKey,
                                  @Part MultipartBody.Part fileData);

}

package com.allalix.hfs.yxrequest.imageServ;

import com.allalix.hfs.yxrequest.common.HostType;
import com.allalix.hfs.yxrequest.common.URLTYPE;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.imageServ.entity.KSCloudParams;
import com.allalix.hfs.yxrequest.imageServ.entity.KSUrl;

import io.reactivex.Flowable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

@HostType(urlType = URLTYPE.IMAGE)
public interface ImageService {

    String urlPath = "/v1/authorization/url";
    String postPolicyPath = "/v1/authorization/post-policy";


    @GET(postPolicyPath)
    @Headers({"service-tag: hfs-teacher-v2"})
    Flowable<YxHttpResult<KSCloudParams>> fetchPostPolicy();

    @GET(urlPath)
    @Headers({"service-tag: hfs-teacher"})
    Flowable<YxHttpResult<KSCloudParams>> fetchSignedUrl(@Query("bucketName") String bucketName,
                                                         @Query("objectKey") String objectKey);

    @GET(postPolicyPath)
    @Headers({"service-tag: hfs-teacher"})
    Call<YxHttpResult<KSCloudParams>> fetchPostPolicyCall();

    @GET(urlPath)
    @Headers({"service-tag: hfs-teacher"})
    Call<YxHttpResult<KSUrl>> fetchSignedUrlCall(@Query("bucketName") String bucketName,
                                                 @Query("objectKey") String objectKey);

}

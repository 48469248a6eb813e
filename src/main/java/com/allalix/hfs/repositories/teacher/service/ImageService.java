/*
 * Declares Retrofit GET requests, routed through the IMAGE host type, that fetch an upload post
 * policy and a signed URL for a bucket and object key. Each request exists twice: as an RxJava
 * Flowable for reactive callers and as a Retrofit Call for blocking or callback use.
 */
package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.image.KSCloudParams;
import com.allalix.hfs.repositories.teacher.entities.image.KSUrl;

import io.reactivex.Flowable;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Query;

@HostType(URLTYPE.IMAGE)
public interface ImageService {

    /**
     * Both paths are shared by a Flowable and a Call variant, so changing one constant moves two
     * requests.
     */
    String urlPath = "/v1/authorization/url";
    String postPolicyPath = "/v1/authorization/post-policy";


    /**
     * Unlike the other three requests, this one sends the hfs-teacher-v2 service tag.
     */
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

package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 第三方广告地址的内容
 */
@HostType(URLTYPE.CUSTOM_HOST)
public interface OtherAdService {

    @GET
    Flowable<ResponseBody> fetchAdByUrl(@Url String url, @Query("userId") String userId);
}

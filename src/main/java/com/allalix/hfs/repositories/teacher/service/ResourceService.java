package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;

import io.reactivex.Flowable;

import okhttp3.ResponseBody;
import retrofit2.http.GET;
import retrofit2.http.Streaming;
import retrofit2.http.Url;

/**
 * 资源文件下载
 */
@HostType(URLTYPE.CUSTOM_HOST)
public interface ResourceService {

    @Streaming
    @GET
    Flowable<ResponseBody> downloadResource(@Url String url);
}

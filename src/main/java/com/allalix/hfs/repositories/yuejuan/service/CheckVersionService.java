package com.allalix.hfs.repositories.yuejuan.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.AppVersionInfo;

import io.reactivex.Flowable;

import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * 检查 App 更新
 */
@HostType(URLTYPE.CHECKVERSION)
public interface CheckVersionService {

    @GET("/version/{appId}")
    Flowable<YxHttpResult<AppVersionInfo>> checkVersion(@Path("appId") String appId,
                                                        @Query("appVersion") String appVersion,
                                                        @Query("deviceType") String deviceType);
}

/*
 * Declares two GET endpoints under the teacher base path, one for exam configuration and one for
 * ads. Each returns its payload wrapped in YxHttpResult as an RxJava Flowable.
 */
package com.allalix.hfs.yxrequest.teacher.entity.config;

import com.allalix.hfs.yxrequest.common.HostType;
import com.allalix.hfs.yxrequest.common.URLTYPE;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.config.entity.AdData;
import com.allalix.hfs.yxrequest.teacher.entity.config.entity.ExamConfigList;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

@HostType(urlType = URLTYPE.TEACHER)
public interface ConfigService {

    String basePath = "/teacher-v2";
    String adsPath = basePath + "/config/ads";
    String examConfigPath = basePath + "/config/exam-config";

    @GET(examConfigPath)
    Flowable<YxHttpResult<ExamConfigList>> fetchExamConfig();

    /**
     * Both arguments are sent as query parameters, so type 1 and clientType 2 request
     * /teacher-v2/config/ads?type=1&clientType=2.
     */
    @GET(adsPath)
    Flowable<YxHttpResult<List<AdData>>> fetchAds(@Query("type") int type, @Query("clientType") int clientType);
}

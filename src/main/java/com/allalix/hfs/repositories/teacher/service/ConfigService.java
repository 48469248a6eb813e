/*
 * Declares teacher-host Retrofit endpoints for app configuration: exam config, the released
 * privacy agreement, ad lists, ad click reporting and an image error count.
 */
package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.PrivacyAgree;
import com.allalix.hfs.repositories.teacher.entities.config.AdData;
import com.allalix.hfs.repositories.teacher.entities.config.ExamConfigList;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

@HostType(URLTYPE.TEACHER)
public interface ConfigService {

    String basePath = "/v3";

    String examConfigPath = basePath + "/config/exam-config";

    @GET(ConfigService.examConfigPath)
    Flowable<YxHttpResult<ExamConfigList>> getExamConfig();

    String privacyAgreementReleasePath = basePath + "/config/privacyAgreement/release";

    /**
     * from is a primitive int, so it is always sent as a query parameter, even as 0.
     */
    @GET(ConfigService.privacyAgreementReleasePath)
    Flowable<YxHttpResult<PrivacyAgree>> getPrivacyAgreement(@Query("from") int from);


    String adsPath = basePath + "/config/ads";
    @GET(ConfigService.adsPath)
    Flowable<YxHttpResult<List<AdData>>> getAds(@Query("type") int type, @Query("clientType") int clientType);

    String adClickRatePath = basePath + "/config/ads/statistics/click-rate";
    /**
     * The configured converter serializes the map as the request body, and the call returns an
     * untyped result.
     */
    @POST(ConfigService.adClickRatePath)
    Flowable<YxHttpResult> reportAdClickRate(@Body Map<String, Integer> params);

    String imageErrorCountPath= basePath + "/config/image-error-count";
    /**
     * Typed as Object, so callers get whatever generic structure the converter produces and must
     * inspect or cast it themselves.
     */
    @GET(ConfigService.imageErrorCountPath)
    Flowable<YxHttpResult<Object>> getImageErrorCount();
}

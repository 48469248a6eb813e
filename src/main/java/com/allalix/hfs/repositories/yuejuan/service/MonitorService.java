package com.allalix.hfs.repositories.yuejuan.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CaptchaInfo;
import com.allalix.hfs.repositories.yuejuan.entities.ClassInfo;
import com.allalix.hfs.repositories.yuejuan.entities.DivideClassSubjectStatus;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockOverview;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockQuality;
import com.allalix.hfs.repositories.yuejuan.entities.RemoveRelease;
import com.allalix.hfs.repositories.yuejuan.entities.SMSReceiver;
import com.allalix.hfs.repositories.yuejuan.entities.School;
import com.allalix.hfs.repositories.yuejuan.entities.SendCode;
import com.allalix.hfs.repositories.yuejuan.entities.SubjectStatus;
import com.allalix.hfs.repositories.yuejuan.request.CancelPublishScoreReq;
import com.allalix.hfs.repositories.yuejuan.request.DivideSubjectStatusReq;
import com.allalix.hfs.repositories.yuejuan.request.PublishScoreReq;
import com.allalix.hfs.repositories.yuejuan.request.QuerySMSReceiversReq;
import com.allalix.hfs.repositories.yuejuan.request.SMSReceiversReq;
import com.allalix.hfs.repositories.yuejuan.request.SendCodeReq;
import com.allalix.hfs.repositories.yuejuan.request.SubjectStatusReq;
import com.allalix.hfs.repositories.yuejuan.request.SubjectTimingReq;

import io.reactivex.Flowable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * 阅卷监控相关 API
 */
@HostType(URLTYPE.YUEJUAN)
public interface MonitorService {

    String basePath = "/v353/monitor";

    String reviewStatusPath = basePath + "/subject/status";
    String startReviewPath = basePath + "/subject/review/start";
    String pauseReviewPath = basePath + "/subject/review/pause";
    String resumeReviewPath = basePath + "/subject/review/resume";
    String startTrialReviewPath = basePath + "/subject/trial-review/start";
    String pauseTrialReviewPath = basePath + "/subject/trial-review/pause";
    String resumeTrialReviewPath = basePath + "/subject/trial-review/resume";
    String finishReviewPath = basePath + "/subject/review/finish";
    String cancelReviewFinishPath = basePath + "/subject/review/finish/cancel";
    String scheduleReviewTimePath = basePath + "/subject/review/schedule";
    String updateReportPath = basePath + "/subject/report/update";
    String generateResultPath = basePath + "/subject/report/result";
    String publishScorePath = basePath + "/subject/score/publish";
    String removeScoreReleasePath = basePath + "/subject/score/publish/cancel";
    String subjectOverviewPath = basePath + "/subject/overview";
    String schoolsPath = basePath + "/subject/schools";
    String classStatusPath = basePath + "/subject/class/status";
    String classInfoPath = basePath + "/subject/class/info";
    String blockSchoolOverviewPath = basePath + "/block/school/overview";
    String smsReceiversPath = basePath + "/sms/receivers";
    String querySmsReceiversPath = basePath + "/sms/receivers/query";
    String securityCodePath = basePath + "/security/code";

    @POST(reviewStatusPath)
    Flowable<YxHttpResult<SubjectStatus>> getReviewStatus(@Body SubjectStatusReq req);

    @POST(startReviewPath)
    Flowable<YxHttpResult> startReview(@Body SubjectStatusReq req);

    @POST(pauseReviewPath)
    Flowable<YxHttpResult> pauseReview(@Body SubjectStatusReq req);

    @POST(resumeReviewPath)
    Flowable<YxHttpResult> resumeReview(@Body SubjectStatusReq req);

    @POST(startTrialReviewPath)
    Flowable<YxHttpResult> startTrialReview(@Body SubjectStatusReq req);

    @POST(pauseTrialReviewPath)
    Flowable<YxHttpResult> pauseTrialReview(@Body SubjectStatusReq req);

    @POST(resumeTrialReviewPath)
    Flowable<YxHttpResult> resumeTrialReview(@Body SubjectStatusReq req);

    @POST(finishReviewPath)
    Flowable<YxHttpResult<SubjectStatus>> finishReview(@Body DivideSubjectStatusReq req);

    @POST(cancelReviewFinishPath)
    Flowable<YxHttpResult> cancelReviewFinish(@Body DivideSubjectStatusReq req);

    @POST(scheduleReviewTimePath)
    Flowable<YxHttpResult> scheduleReviewTime(@Body SubjectTimingReq req);

    @POST(updateReportPath)
    Flowable<YxHttpResult<SubjectStatus>> updateReport(@Body SubjectStatusReq req);

    @POST(generateResultPath)
    Flowable<YxHttpResult<String>> getGenerateResult(@Body SubjectStatusReq req);

    @POST(publishScorePath)
    Flowable<YxHttpResult<SubjectStatus>> publishScore(@Body PublishScoreReq req);

    @POST(removeScoreReleasePath)
    Flowable<YxHttpResult<RemoveRelease>> removeScoreRelease(@Body CancelPublishScoreReq req);

    @GET(subjectOverviewPath)
    Flowable<YxHttpResult<MonitorBlockOverview>> getSubjectOverview(@Query("subjectId") long subjectId);

    @GET(schoolsPath)
    Flowable<YxHttpResult<List<School>>> getSchools(@Query("subjectId") long subjectId);

    @GET(classStatusPath)
    Flowable<YxHttpResult<DivideClassSubjectStatus>> getClassStatus(@Query("subjectId") long subjectId,
                                                                    @Query("schoolId") long schoolId,
                                                                    @Query("clazzName") String clazzName);

    @POST(classInfoPath)
    Flowable<YxHttpResult<List<ClassInfo>>> getClassInfo(@Body SubjectStatusReq req);

    @GET(blockSchoolOverviewPath)
    Flowable<YxHttpResult<MonitorBlockQuality>> getBlockSchoolOverview(@Query("blockId") long blockId,
                                                                       @Query("qualityId") long qualityId,
                                                                       @Query("subjectId") long subjectId);

    @POST(smsReceiversPath)
    Flowable<YxHttpResult> storeSmsReceivers(@Body SMSReceiversReq req);

    @POST(querySmsReceiversPath)
    Flowable<YxHttpResult<List<SMSReceiver>>> querySmsReceivers(@Body QuerySMSReceiversReq req);

    @POST(securityCodePath)
    Flowable<YxHttpResult<SendCode>> sendSecurityCode(@Body SendCodeReq req);

    @GET
    Flowable<YxHttpResult<CaptchaInfo>> fetchCaptchaInfo(@Url String url);
}

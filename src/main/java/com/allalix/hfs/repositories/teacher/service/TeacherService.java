/*
 * Declares the teacher endpoints as a Retrofit interface, where each method maps one HTTP verb and
 * path under /v3/teachers to a typed YxHttpResult response. The HostType annotation tags the
 * interface with URLTYPE.TEACHER. Most methods return RxJava Flowable streams. Only login and
 * teacherInfo return Retrofit Call objects, which send nothing until executed or enqueued.
 */
package com.allalix.hfs.repositories.teacher.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.Classes;
import com.allalix.hfs.repositories.teacher.entities.ExamClassData;
import com.allalix.hfs.repositories.teacher.entities.ExamInfo;
import com.allalix.hfs.repositories.teacher.entities.RankLevel;
import com.allalix.hfs.repositories.teacher.entities.ScoreRate;
import com.allalix.hfs.repositories.teacher.entities.TeacherInfo;
import com.allalix.hfs.repositories.teacher.entities.image.ChangAvatar;
import com.allalix.hfs.repositories.teacher.request.LoginReq;
import com.allalix.hfs.repositories.teacher.request.ModifyTeacherClassesReq;
import com.allalix.hfs.repositories.teacher.request.OperateLogReq;
import com.allalix.hfs.repositories.teacher.request.RangeRateReq;
import com.allalix.hfs.repositories.teacher.request.ScoreRateReq;

import io.reactivex.Flowable;
import retrofit2.Call;

import java.util.List;
import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * 教师相关 API
 */

@HostType(URLTYPE.TEACHER)
public interface TeacherService {

    /**
     * Every path constant below concatenates this prefix at compile time, but the rank-rate and
     * latest-exam-info paths further down are literals, so changing the prefix does not move those
     * methods.
     */
    String API_PREFIX = "/v3";
    String CLASSES_PATH = API_PREFIX + "/teachers/classes";
    String VISIBLE_CLASSES_PATH = API_PREFIX + "/teachers/visible-classes";
    String INFO_PATH = API_PREFIX + "/teachers/info";
    String AVATAR_PATH = API_PREFIX + "/teachers/profile/avatar";
    String SCORE_RATE_PATH = API_PREFIX + "/teachers/score-rate";
    String OPERATE_LOG_PATH = API_PREFIX + "/teachers/operate/log";
    String EXAM_CLASSES_PATH = API_PREFIX + "/teachers/exam/classes";
    String SESSIONS_PATH = API_PREFIX + "/teachers/sessions";


    /**
     * Returns a raw YxHttpResult with no payload type; as a Call it runs only when the caller
     * executes or enqueues it.
     */
    @POST(SESSIONS_PATH)
    Call<YxHttpResult> login(@Body LoginReq loginReq);

    @GET(INFO_PATH)
    Flowable<YxHttpResult<TeacherInfo>> getTeacherInfo();

    /**
     * Same info path as getTeacherInfo, but as a Call for callers that need blocking or callback
     * use instead of a Flowable.
     */
    @GET(INFO_PATH)
    Call<YxHttpResult<TeacherInfo>> teacherInfo();

    @POST(AVATAR_PATH)
    Flowable<YxHttpResult<ChangAvatar>> uploadAvatar(@Body ChangAvatar changAvatar);

    @PATCH(VISIBLE_CLASSES_PATH)
     Flowable<YxHttpResult<List<Classes>>> modifyTeacherClasses(@Body ModifyTeacherClassesReq request);

     @POST(OPERATE_LOG_PATH)
     Flowable<YxHttpResult> postOperateLog(@Body OperateLogReq request);

     /**
      * This literal path is shared by updateRankRate, getRankRate, getRankLevel and
      * getRankLevelByParams, which differ only by verb and query parameters.
      */
     @PUT("/v3/teachers/rank-rate")
     Flowable<YxHttpResult<RankLevel>> updateRankRate(@Body RangeRateReq rangeRateReq);

     @PUT(SCORE_RATE_PATH)
     Flowable<YxHttpResult> updateScoreRate(@Body ScoreRateReq request);

     @GET("/v3/teachers/rank-rate")
     Flowable<YxHttpResult<RankLevel>> getRankRate(@Query("examId") String examId);

     /**
      * Both values go out as query parameters; classIds is one string, so the caller joins several
      * ids itself.
      */
     @GET(EXAM_CLASSES_PATH)
     Flowable<YxHttpResult<ExamClassData>> getExamClassData(@Query("examId") String examId,
                                                                  @Query("classIds") String classIds);



    /**
     * Each map entry becomes one query parameter, which lets callers choose the filter keys;
     * Retrofit rejects a null key or value.
     */
    @GET(SCORE_RATE_PATH)
    Flowable<YxHttpResult<ScoreRate>> getScoreRate(@QueryMap Map<String,String> request);

     @GET("/v3/teachers/classes/latest-exam-info")
     Flowable<YxHttpResult<List<ExamInfo>>> getLatestExamInfo();

     @GET("/v3/teachers/rank-rate")
     Flowable<YxHttpResult<RankLevel>> getRankLevel(@Query("examId") String examId);

     /**
      * Same path and result type as getRankLevel, but takes caller-chosen query parameters instead
      * of a fixed examId.
      */
     @GET("/v3/teachers/rank-rate")
     Flowable<YxHttpResult<RankLevel>> getRankLevelByParams(@QueryMap Map<String,String> request);

     @GET(CLASSES_PATH)
     Flowable<YxHttpResult<List<Classes>>> getClasses();


}

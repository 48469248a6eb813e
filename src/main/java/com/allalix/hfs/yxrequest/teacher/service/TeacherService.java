/*
 * Retrofit declarations for the signed-in teacher's own account: login, profile, class lists,
 * avatar and score-rate settings, all under /teacher-v2/teachers. Login and profile each come in a
 * Flowable form and a Call form that hit the same endpoint.
 */
package com.allalix.hfs.yxrequest.teacher.service;

import com.allalix.hfs.yxrequest.common.HostType;
import com.allalix.hfs.yxrequest.common.URLTYPE;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.imageServ.entity.ChangAvatar;
import com.allalix.hfs.yxrequest.teacher.entity.Classes;
import com.allalix.hfs.yxrequest.teacher.entity.ScoreRate;
import com.allalix.hfs.yxrequest.teacher.entity.TeacherInfo;
import com.allalix.hfs.yxrequest.teacher.request.LoginReq;
import com.allalix.hfs.yxrequest.teacher.request.ModifyTeacherClassesReq;
import com.allalix.hfs.yxrequest.teacher.request.ScoreRateReq;

import io.reactivex.Flowable;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

@HostType(urlType = URLTYPE.TEACHER)
public interface TeacherService {

    String BASE_PATH = "/teacher-v2";

    String SESSIONS_PATH = BASE_PATH + "/teachers/sessions";

    String CLASSES_PATH = BASE_PATH + "/teachers/classes";

    /**
     * getClasses reads from CLASSES_PATH, but modifyVisibleClasses sends a PATCH to this separate
     * path and gets a Classes list back in the reply.
     */
    String VISIBLE_CLASSES_PATH = BASE_PATH + "/teachers/visible-classes";

    String INFO_PATH = BASE_PATH + "/teachers/info";

    String AVATAR_PATH = BASE_PATH + "/teachers/profile/avatar";

    /**
     * updateScoreRate sends a ScoreRateReq here with PUT, while getScoreRate sends whatever query
     * keys its map holds; Retrofit rejects a null key or value in that map with an exception.
     */
    String SCORE_RATE_PATH = BASE_PATH + "/teachers/score-rate";

    /**
     * 登录
     */
    @POST(SESSIONS_PATH)
    Flowable<YxHttpResult> login(@Body LoginReq loginReq);

    /**
     * Same POST as login, but returned as a Retrofit Call, which a caller can run synchronously
     * with execute() or asynchronously with enqueue().
     */
    @POST(SESSIONS_PATH)
    Call<YxHttpResult> loginCall(@Body LoginReq loginReq);

    /**
     * 获取用户信息
     */
    @GET(INFO_PATH)
    Flowable<YxHttpResult<TeacherInfo>> getTeacherInfo();

    /**
     * Call counterpart of getTeacherInfo on the same INFO_PATH.
     */
    @GET(INFO_PATH)
    Call<YxHttpResult<TeacherInfo>> getTeacherInfoCall();

    /**
     * 获取班级列表
     */
    @GET(CLASSES_PATH)
    Flowable<YxHttpResult<List<Classes>>> getClasses();

    /**
     * 更新可见班级
     */
    @PATCH(VISIBLE_CLASSES_PATH)
    Flowable<YxHttpResult<List<Classes>>> modifyVisibleClasses(@Body ModifyTeacherClassesReq mClassesReq);

    /**
     * 上传头像
     */
    @POST(AVATAR_PATH)
    Flowable<YxHttpResult<ChangAvatar>> uploadAvatar(@Body ChangAvatar oss);

    /**
     * 修改得分率设置
     */
    @PUT(SCORE_RATE_PATH)
    Flowable<YxHttpResult> updateScoreRate(@Body ScoreRateReq req);

    /**
     * 获取得分率设置
     */
    @GET(SCORE_RATE_PATH)
    Flowable<YxHttpResult<ScoreRate>> getScoreRate(@QueryMap Map<String, String> options);
}

package com.allalix.hfs.repositories.yuejuan.service;

import com.allalix.hfs.net.core.HostType;
import com.allalix.hfs.net.core.URLTYPE;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CheckCaptchaResult;
import com.allalix.hfs.repositories.yuejuan.entities.GetCaptchaResult;
import com.allalix.hfs.repositories.yuejuan.entities.LoginWithoutCasInfo;
import com.allalix.hfs.repositories.yuejuan.request.ChangePwdReq;
import com.allalix.hfs.repositories.yuejuan.request.CheckCaptchaReq;
import com.allalix.hfs.repositories.yuejuan.request.GetCaptchaReq;
import com.allalix.hfs.repositories.yuejuan.request.LoginWithoutCasReq;
import com.allalix.hfs.repositories.yuejuan.request.ResetPwdReq;

import io.reactivex.Flowable;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * 阅卷账号相关 API
 */
@HostType(URLTYPE.YUEJUAN)
public interface ProfileService {

    String basePath = "/v353/user";

    String loginPath = basePath + "/login";
    String captchaPath = basePath + "/captcha";
    String captchaValidatePath = basePath + "/captcha/validate";
    String findPasswordPath = basePath + "/password/find";
    String alterPasswordPath = basePath + "/password/alter";

    @POST(loginPath)
    Flowable<YxHttpResult<LoginWithoutCasInfo>> login(@Body LoginWithoutCasReq req);

    @POST(loginPath)
    Call<YxHttpResult<LoginWithoutCasInfo>> loginWithoutCas(@Body LoginWithoutCasReq req);

    @POST(captchaPath)
    Flowable<YxHttpResult<GetCaptchaResult>> requestCaptcha(@Body GetCaptchaReq req);

    @POST(captchaValidatePath)
    Flowable<YxHttpResult<CheckCaptchaResult>> validateCaptcha(@Body CheckCaptchaReq req);

    @POST(findPasswordPath)
    Flowable<YxHttpResult> findPassword(@Body ResetPwdReq req);

    @POST(alterPasswordPath)
    Flowable<YxHttpResult> alterPassword(@Body ChangePwdReq req);
}

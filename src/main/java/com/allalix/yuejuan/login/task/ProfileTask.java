/*
 * Builds request objects for login and captcha fetch and check from plain strings, and hands them
 * to one ProfileService created in the constructor. Each method returns the service's Flowable,
 * typed by the payload it expects.
 */
package com.allalix.yuejuan.login.task;

import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.yuejuan.entity.CheckCaptchaResult;
import com.allalix.hfs.yxrequest.yuejuan.entity.GetCaptchaResult;
import com.allalix.hfs.yxrequest.yuejuan.entity.LoginWithoutCasInfo;
import com.allalix.hfs.yxrequest.yuejuan.req.CheckCaptchaReq;
import com.allalix.hfs.yxrequest.yuejuan.req.GetCaptchaReq;
import com.allalix.hfs.yxrequest.yuejuan.req.LoginWithoutCasReq;
import com.allalix.hfs.yxrequest.yuejuan.service.ProfileService;

import io.reactivex.Flowable;

public class ProfileTask {

    private ProfileService profileService;

    public ProfileTask(){
        profileService = ServiceCreator.create(ProfileService.class);
    }

    /**
     * The account string becomes the request's login name; neither argument is checked for null or
     * empty here.
     */
    public Flowable<YxHttpResult<LoginWithoutCasInfo>> loginWithoutCas(String account, String pwd) {
        LoginWithoutCasReq reqObj = new LoginWithoutCasReq();
        reqObj.setLoginName(account);
        reqObj.setPassword(pwd);
        return profileService.login(reqObj);
    }

    public Flowable<YxHttpResult<GetCaptchaResult>> getCaptcha(String account) {
        return profileService.getCaptcha(new GetCaptchaReq(account));
    }

    /**
     * The phone number and captcha are sent together in one request object, in that order.
     */
    public Flowable<YxHttpResult<CheckCaptchaResult>> checkCaptcha(String phone, String captcha) {
        return profileService.validateCaptcha(new CheckCaptchaReq(phone, captcha));
    }

}

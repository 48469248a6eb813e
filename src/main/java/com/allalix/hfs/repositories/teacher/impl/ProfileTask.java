/*
 * Covers captcha and direct login calls on ProfileService, which the constructor creates once.
 * Each method builds the matching request object from its plain arguments and returns the
 * service's Flowable without adding schedulers.
 */
package com.allalix.hfs.repositories.teacher.impl;

import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.CheckCaptchaResult;
import com.allalix.hfs.repositories.yuejuan.entities.GetCaptchaResult;
import com.allalix.hfs.repositories.yuejuan.entities.LoginWithoutCasInfo;
import com.allalix.hfs.repositories.yuejuan.request.CheckCaptchaReq;
import com.allalix.hfs.repositories.yuejuan.request.GetCaptchaReq;
import com.allalix.hfs.repositories.yuejuan.request.LoginWithoutCasReq;
import com.allalix.hfs.repositories.yuejuan.service.ProfileService;

import io.reactivex.Flowable;

public class ProfileTask {
    private ProfileService profileService;

    public ProfileTask() {
        this.profileService = ServiceCreator.createService(ProfileService.class);
    }

    public Flowable<YxHttpResult<GetCaptchaResult>> getCaptcha(String mobile, String type, String sign) {
        // mobile, type and sign go into the captcha request in that order.
        GetCaptchaReq getCaptchaReq = new GetCaptchaReq(mobile, type, sign);
        return profileService.requestCaptcha(getCaptchaReq);
    }

    public Flowable<YxHttpResult<LoginWithoutCasInfo>> loginWithoutCas(String username, String userPwd) {
        // The login request is filled through setters, with username as the login name and userPwd
        // as the password, before it is sent.
        LoginWithoutCasReq loginWithoutCasReq = new LoginWithoutCasReq();
        loginWithoutCasReq.setLoginName(username);
        loginWithoutCasReq.setPassword(userPwd);
        return profileService.login(loginWithoutCasReq);
    }

    public Flowable<YxHttpResult<CheckCaptchaResult>> checkCaptcha(String phone, String captcha) {
        // The phone and captcha pair is sent for server-side validation.
        return profileService.validateCaptcha(new CheckCaptchaReq(phone, captcha));
    }


}

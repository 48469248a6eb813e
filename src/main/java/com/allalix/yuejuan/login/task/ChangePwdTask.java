/*
 * Holds one ProfileService, built in the constructor, and forwards password reset and password
 * change requests to it, returning each call's Flowable unchanged for the caller to subscribe to.
 */
package com.allalix.yuejuan.login.task;

import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.yuejuan.req.ChangePwdReq;
import com.allalix.hfs.yxrequest.yuejuan.req.ResetPwdReq;
import com.allalix.hfs.yxrequest.yuejuan.service.ProfileService;

import io.reactivex.Flowable;

public class ChangePwdTask {

    private ProfileService profileService;

    public ChangePwdTask(){
        profileService = ServiceCreator.create(ProfileService.class);
    }

    /**
     * Passes the caller's request through as is; nothing here fills or checks its fields.
     */
    public Flowable<YxHttpResult> resetPwd(ResetPwdReq reqObj) {
        return profileService.resetPassword(reqObj);
    }

    public Flowable<YxHttpResult> changePwd(ChangePwdReq req) {
        return profileService.changePassword(req);
    }
}

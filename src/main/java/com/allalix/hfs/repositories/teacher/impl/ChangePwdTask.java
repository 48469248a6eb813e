/*
 * Groups the password calls of ProfileService, which the constructor builds once through
 * ServiceCreator and keeps for the object's life.
 */
package com.allalix.hfs.repositories.teacher.impl;

import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.request.ChangePwdReq;
import com.allalix.hfs.repositories.yuejuan.request.ResetPwdReq;
import com.allalix.hfs.repositories.yuejuan.service.ProfileService;

import io.reactivex.Flowable;

public class ChangePwdTask {
    private ProfileService profileService;

    public ChangePwdTask() {
        this.profileService = ServiceCreator.createService(ProfileService.class);
    }

    /**
     * Passes the reset request straight to findPassword and returns that Flowable as is; no
     * schedulers are added here, so the caller chooses the threads.
     */
    public Flowable<YxHttpResult> resetPassword(ResetPwdReq params) {
        return profileService.findPassword(params);
    }

    public Flowable<YxHttpResult> changePassword(ChangePwdReq params) {
        return profileService.alterPassword(params);
    }
}

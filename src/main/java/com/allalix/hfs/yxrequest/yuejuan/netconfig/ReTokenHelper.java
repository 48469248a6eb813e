/*
 * Implements the re-login callback that the result interceptor calls. It posts the stored
 * account's login name and password through ProfileService.loginCall and, on success, writes the
 * returned token back into the shared account so that rebuilt requests pick it up. It reports
 * success as a boolean and swallows I/O errors.
 */
package com.allalix.hfs.yxrequest.yuejuan.netconfig;

import android.util.Log;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.yxrequest.common.HttpResultInterceptor;
import com.allalix.hfs.yxrequest.common.ServiceCreator;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.yuejuan.entity.LoginWithoutCasInfo;
import com.allalix.hfs.yxrequest.yuejuan.req.LoginWithoutCasReq;
import com.allalix.hfs.yxrequest.yuejuan.service.ProfileService;

import java.io.IOException;

import retrofit2.Call;

public class ReTokenHelper implements HttpResultInterceptor.ReLoginListener{
    @Override
    public boolean relogin() {
        ProfileService l_service = ServiceCreator.create(ProfileService.class);
        LoginWithoutCasReq loginWithoutCasReq = new LoginWithoutCasReq();
        loginWithoutCasReq.setLoginName(DataApp.getInstance().getAccount().getLoginName());
        loginWithoutCasReq.setPassword(DataApp.getInstance().getAccount().getPassword());
        Call<YxHttpResult<LoginWithoutCasInfo>> call = l_service.loginCall(loginWithoutCasReq);
        Log.i("TokenDetail", "ReTokenHelper reLogin call url == "+call.request().url().toString());
        YxHttpResult<LoginWithoutCasInfo> resultResponse = null;
        try {
            // execute() runs synchronously and blocks the calling thread, which during re-login is
            // the interceptor thread that is handling the failed request.
            resultResponse = call.execute().body();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
        if (resultResponse == null) {
            return false;
        }
        // The token is replaced only when the reply has code 0 and carries data. Every other
        // outcome returns false, and the interceptor then hands back the original response.
        if (resultResponse.getCode() == 0) {
            LoginWithoutCasInfo mData = resultResponse.getData();
            if (mData != null) {
                DataApp.getInstance().getAccount().setToken(mData.getToken());
                return  true;
            }
        }
        return false;
    }
}

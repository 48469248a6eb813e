/*
 * Wraps the app's account network calls: password change, avatar upload, a verify-key request, the
 * login sequence, token renewal, profile fetch and the version check. Each method builds a request
 * on the shared YxHttpClient instance, picks a server group through URLTYPE and a REST verb, and
 * calls executeSync. All of them except checkAppVersion do this inside a Callable handed to
 * Task.a. Login chains three steps: credentials are exchanged for a service ticket on the passport
 * server, the ticket is exchanged for a token stored in UserSession, and the user profile is then
 * fetched and stored there too. Results reach callers through the HttpCallback given, through
 * UserSession, or, for the version check, through a Handler message.
 */
package com.allalix.yuejuan.task;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import bolts.Continuation;
import bolts.Task;

import com.allalix.yuejuan.App;
import com.allalix.yuejuan.bean.AccountInfoResult;
import com.allalix.yuejuan.bean.AppVersionInfoResult;
import com.allalix.yuejuan.net.HttpCallback;
import com.allalix.yuejuan.net.HttpResult;
import com.allalix.yuejuan.net.YXServerAPI;
import com.allalix.yuejuan.net.YxHttpClient;
import com.allalix.yuejuan.util.Logger;
import com.allalix.yuejuan.util.NetworkUtils;
import com.allalix.yuejuan.util.UserSession;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.Callable;

/**
 * 登陆任务
 */
public class LoginTask {
    /**
     * Passport login reply; serviceTicket is what login forwards to the token step, and sessionId
     * is not read anywhere in this class.
     */
    public static class Ticket extends HttpResult {
        /**
         * 票据票
         */
        private String serviceTicket;
        /**
         * session标识
         */
        private String sessionId;

        public void setServiceTicket(String serviceTicket) {
            this.serviceTicket = serviceTicket;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }

        public String getServiceTicket() {
            return serviceTicket;
        }

        public String getSessionId() {
            return sessionId;
        }
    }

    /**
     * Reply of the token login and refresh requests; data holds the token string that login saves
     * with UserSession.saveToken.
     */
    public static class Token extends HttpResult {
        public String data;
    }

    private static final String TAG = "LoginTask";

    /**
     * Sends both passwords as a PUT body to the password path on the main server; the outcome
     * reaches the caller only through callback, since the Callable returns null.
     */
    public void changePassword(final String oldPassword, final String newPassword, final HttpCallback callback) {
        Task.a(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                HashMap<String, String> body = new HashMap<>();
                body.put("oldPassword", oldPassword);
                body.put("newPassword", newPassword);
                YxHttpClient.getInstance().newRequest()
                        .setUrlType(YXServerAPI.URLTYPE.YUEJUAN)
                        .setCallback(callback)
                        .setUrl(YXServerAPI.userRepwdPath)
                        .setRestType(YxHttpClient.RestType.PUT)
                        .setBody((Object) body)
                        .executeSync();
                return null;
            }
        });
    }

    /**
     * 上传头像
     *
     * @param file
     */
    public void uploadAvatar(final File file, final HttpCallback callback) {
        Task.a(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // Sent as a multipart POST with the file as its part; the reply goes only to
                // callback, so the caller gets nothing else back.
                YxHttpClient.getInstance().newRequest()
                        .setUrlType(YXServerAPI.URLTYPE.YUEJUAN)
                        .setRestType(YxHttpClient.RestType.POST)
                        .setUrl(YXServerAPI.userPhotoPath)
                        .setFile(file)
                        .setMultipart(true)
                        .setCallback(callback)
                        .executeSync();
                return null;
            }
        });
    }

    /**
     * Sends verifyKey as a GET query parameter to captchaRefreshPath on the passport server, quiet
     * like the ticket request in login, with the reply going only to callback.
     */
    public void activateAccount(final String verifyKey, final HttpCallback callback) {
        Task.a(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                HashMap<String, String> params = new HashMap<>();
                params.put("verifyKey", verifyKey);
                YxHttpClient.getInstance().newRequest()
                        .setUrlType(YXServerAPI.URLTYPE.PASSPORT)
                        .setUrl(YXServerAPI.captchaRefreshPath)
                        .setParams(params)
                        .setRestType(YxHttpClient.RestType.GET)
                        .setQuiet(true)
                        .setCallback(callback)
                        .executeSync();
                return null;
            }
        });
    }

    /**
     * 登陆验证
     *
     * @param loginName       登陆名
     * @param password        密码
     * @param captchaCode     验证码
     * @param captchaValue    验证码值
     * @param captchaRequired 是否需要图形验证码
     */
    public void login(final String loginName, final String password, final String captchaCode,
                      final String captchaValue, final boolean captchaRequired,
                      final HttpCallback accountCallback, final HttpCallback ticketCallback) {
        Task.a(new Callable<String>() {
            @Override
            public String call() throws Exception {
                // Stays null when loginName or password is empty, in which case no request is made
                // and this step returns null.
                String ticket = null;
                if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("loginName", loginName);
                    params.put("password", password);
                    // The captcha fields are sent only when captchaRequired is true; otherwise
                    // captchaCode and captchaValue are dropped even if they are set.
                    if (captchaRequired) {
                        params.put("captchaCode", captchaCode);
                        params.put("captchaValue", captchaValue);
                    }
                    // The passport reply is parsed as Ticket and ticketCallback receives the
                    // outcome; a null result leaves ticket null.
                    Ticket serviceTicket = (Ticket) YxHttpClient.getInstance().newRequest()
                            .setUrlType(YXServerAPI.URLTYPE.PASSPORT)
                            .setUrl(YXServerAPI.loginV2Path)
                            .setResultClass(Ticket.class)
                            .setRestType(YxHttpClient.RestType.POST)
                            .setBody((Object) params)
                            .setCallback(ticketCallback)
                            .setQuiet(true)
                            .executeSync();
                    if (serviceTicket != null) {
                        ticket = serviceTicket.getServiceTicket();
                        Logger.i(TAG, "从cas获得了ticket");
                    }
                }
                return ticket;
            }
        }).a(new Continuation<String, String>() {
            @Override
            public String then(Task<String> ticketTask) throws Exception {
                // The ticket comes from ticketTask; an empty or null value skips the token
                // exchange, and this step then returns null.
                String ticket = ticketTask.f();
                Logger.i(TAG, "ticket received: " + !TextUtils.isEmpty(ticket));
                if (!TextUtils.isEmpty(ticket)) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("ticket", ticket);
                    // The ticket is posted to the main server's login path with setNoToken(true)
                    // to get a token; this request has no callback attached.
                    Token token = (Token) YxHttpClient.getInstance().newRequest()
                            .setUrlType(YXServerAPI.URLTYPE.YUEJUAN)
                            .setRestType(YxHttpClient.RestType.POST)
                            .setUrl(YXServerAPI.userLoginPath)
                            .setNoToken(true)
                            .setBody((Object) params)
                            .setResultClass(Token.class)
                            .executeSync();
                    if (token != null) {
                        String readToken = token.data;
                        // Only a non-empty token is saved and marks the session logged in; an
                        // empty data string is still returned unchanged.
                        if (!TextUtils.isEmpty(readToken)) {
                            UserSession.saveToken(readToken);
                            UserSession.setLoggedIn(true);
                            Logger.i(TAG, "在Task中获得了token");
                        }
                        return readToken;
                    }
                }
                return null;
            }
        }).a(new Continuation<String, Object>() {
            // tokenTask is not read here: the profile request is made whatever the token step
            // returned, and accountCallback receives its outcome.
            @Override
            public Object then(Task<String> tokenTask) throws Exception {
                // 获取用户信息
                AccountInfoResult userInfoResult = (AccountInfoResult) YxHttpClient.getInstance().newRequest()
                        .setUrlType(YXServerAPI.URLTYPE.YUEJUAN)
                        .setRestType(YxHttpClient.RestType.GET)
                        .setUrl(YXServerAPI.userProfilePath)
                        .setResultClass(AccountInfoResult.class)
                        .setCallback(accountCallback)
                        .executeSync();
                // The profile is stored only when both the wrapper and its data are non-null;
                // otherwise UserSession keeps whatever it held before.
                if (userInfoResult != null) {
                    AccountInfoResult.UserInfo userInfo = userInfoResult.getData();
                    if (userInfo != null) {
                        UserSession.saveUserInfo(userInfo);
                        Logger.i(TAG, "userInfo == : userName == " + userInfo.getName() + ",userId == " +
                                userInfo.getUserId() + ",schoolName == " + userInfo.getSchoolName() +
                                ",schoolId == " + userInfo.getSchoolId() + ",phone == " + userInfo.getPhone()
                                + ",avatar == " + userInfo.getAvatar());
                    }
                }
                return null;
            }
        });
    }

    /**
     * Posts to the token refresh path and returns the task built from the parsed Token; unlike
     * login, the new token is not saved to UserSession here, so callers that need it stored must
     * save token.data themselves.
     */
    public Task<Token> updateToken(final HttpCallback callback) {
        return Task.a(new Callable<Token>() {
            @Override
            public Token call() throws Exception {
                Token token = (Token) YxHttpClient.getInstance().newRequest()
                        .setUrlType(YXServerAPI.URLTYPE.YUEJUAN)
                        .setRestType(YxHttpClient.RestType.POST)
                        .setUrl(YXServerAPI.userRetokenPath)
                        .setCallback(callback)
                        .setResultClass(Token.class)
                        .executeSync();
                if (token != null) {
                    Logger.i(TAG, "update token received");
                } else {
                    token = null;
                }
                return token;
            }
        });
    }

    /**
     * Same profile request and storage as the last login step, but with no callback; the Callable
     * always returns null, so callers learn the outcome by reading UserSession.
     */
    public Task<Object> fetchAccountInfo() {
        return Task.a(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                AccountInfoResult result = (AccountInfoResult) YxHttpClient.getInstance().newRequest()
                        .setUrlType(YXServerAPI.URLTYPE.YUEJUAN)
                        .setRestType(YxHttpClient.RestType.GET)
                        .setUrl(YXServerAPI.userProfilePath)
                        .setResultClass(AccountInfoResult.class)
                        .executeSync();
                if (result != null) {
                    AccountInfoResult.UserInfo info = result.getData();
                    if (info != null) {
                        UserSession.saveUserInfo(info);
                        Logger.i(TAG, "userInfo == : userName == " + info.getName() + ",userId" +
                                " == " + info.getUserId() + ",schoolName == " + info.getSchoolName() +
                                ",schoolId == " + info.getSchoolId() + ",phone == " + info
                                .getPhone() + ",avatar == " + info.getAvatar());
                    }
                }
                return null;
            }
        });
    }

    /**
     * 检测版本更新
     */
    public void checkAppVersion(final Handler mHandler, final HttpCallback checkVersionCallback) {
        // appVersion comes from NetworkUtils.getAppVersion and deviceType is fixed to android; the
        // request runs directly in the calling method rather than inside Task.a.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("appVersion", String.valueOf(NetworkUtils.getAppVersion(App.getContext())));
        params.put("deviceType", "android");
        AppVersionInfoResult appVersionInfoResult = (AppVersionInfoResult) YxHttpClient.getInstance().newRequest()
                .setCallback(checkVersionCallback)
                .setParams(params)
                .setUrlType(YXServerAPI.URLTYPE.CHECKVERSION)
                .setUrl("/version/YOUR_APP_ID")
                .setRestType(YxHttpClient.RestType.GET)
                .setResultClass(AppVersionInfoResult.class)
                .executeSync();
        if (appVersionInfoResult != null) {
            AppVersionInfoResult.AppVersionInfo appVersionInfo = appVersionInfoResult.getData();
            if (appVersionInfo != null) {
                // A message is sent only when an update is needed: msg.what is 100001, and the
                // bundle carries isForceUpdate, url and text, with text taken from getCopy. The
                // Handler's owner must read these same keys.
                if (appVersionInfo.isNeedUpdate()) {
                    Message msg = Message.obtain();
                    msg.what = 100001;
                    Bundle data = new Bundle();
                    if (appVersionInfo.isForceUpgrade()) {
                        data.putBoolean("isForceUpdate", true);
                    } else {
                        data.putBoolean("isForceUpdate", false);
                    }
                    data.putString("url",appVersionInfo.getUrl());
                    data.putString("text",appVersionInfo.getCopy());
                    msg.setData(data);
                    mHandler.sendMessage(msg);
                }
            } else {
                // Reached only when the reply has no data; a reply whose data says no update is
                // needed sends nothing and logs nothing.
                Logger.i(TAG, "不需要更新");
            }
        }
    }
}

package com.allalix.log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 日志上报请求的公共头：应用、设备、版本与用户
 */
public class HeadInterceptor implements Interceptor {

    private final boolean debug;

    public HeadInterceptor(boolean debug) {
        this.debug = debug;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        YxLogger logger = YxLogger.getInstance();
        Request request = chain.request().newBuilder()
                .header("appId", logger.getAppId())
                .header("deviceId", logger.getDeviceId())
                .header("appVersion", logger.getAppVersion())
                .header("userId", logger.getUserId())
                .build();
        if (debug) {
            LogUtils.log("HeadInterceptor", request.method() + " " + request.url());
        }
        return chain.proceed(request);
    }
}

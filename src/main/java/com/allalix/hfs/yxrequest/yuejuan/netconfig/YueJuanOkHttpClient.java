/*
 * Process-wide holder for the single OkHttpClient used by the marking service. Callers register
 * interceptors with addInterceptor and addNetworkInterceptor, and the first getClient call builds
 * the client from those lists plus HeaderInterceptor and caches it. Registration therefore has to
 * happen before the first getClient call, because later additions never reach the cached client.
 */
package com.allalix.hfs.yxrequest.yuejuan.netconfig;

import com.allalix.hfs.DataApp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class YueJuanOkHttpClient {
    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile YueJuanOkHttpClient instance;

    private final List<Interceptor> interceptors = new ArrayList<>();
    private final List<Interceptor> networkInterceptors = new ArrayList<>();
    private OkHttpClient client;

    public static YueJuanOkHttpClient getInstance() {
        if (instance == null) {
            synchronized (YueJuanOkHttpClient.class) {
                if (instance == null) {
                    instance = new YueJuanOkHttpClient();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getClient() {
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .a(30, TimeUnit.SECONDS)
                    .b(30, TimeUnit.SECONDS)
                    .c(30, TimeUnit.SECONDS);
            // The builder receives interceptors in registration order, then networkInterceptors,
            // and HeaderInterceptor last.
            for (Interceptor interceptor : interceptors) {
                builder.a(interceptor);
            }
            for (Interceptor interceptor : networkInterceptors) {
                builder.b(interceptor);
            }
            builder.a(new HeaderInterceptor());
            client = builder.build();
        }
        return client;
    }

    /**
     * Returns this so that calls can be chained. The list is read only when the client is first
     * built.
     */
    public YueJuanOkHttpClient addInterceptor(Interceptor interceptor) {
        interceptors.add(interceptor);
        return this;
    }

    public YueJuanOkHttpClient addNetworkInterceptor(Interceptor interceptor) {
        networkInterceptors.add(interceptor);
        return this;
    }


    /**
     * Rebuilds requests to non-login URLs under the marking host with the X-YX-APP value and the
     * account token. The token is read on every request, so a token refreshed by ReTokenHelper
     * applies to the next call without rebuilding the client.
     */
    private static class HeaderInterceptor implements Interceptor {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            String url = chain.request().url().toString();
            boolean _isSnowballInService = url.startsWith("https://marking.example");
            boolean _isLoginService = url.endsWith("/gw/user/login");

            Request newRequest = null;
            Request request = chain.request();
            if (_isSnowballInService && !_isLoginService) {
                newRequest = request.newBuilder().a("X-YX-APP", "pad-android")
                        .b("X-YX-TOKEN", DataApp.getInstance().getAccount().getToken())
                        .build();
            }
            return chain.proceed(newRequest == null ? request : newRequest);
        }
    }
}

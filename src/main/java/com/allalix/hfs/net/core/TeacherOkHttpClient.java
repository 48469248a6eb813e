/*
 * Holds one lazily built OkHttpClient that stamps every request with fixed client headers and
 * records the server's timestamp from every response. The client keeps cookies in memory unless
 * the cookieJar field is set. Its last interceptor may redirect requests to the host from
 * DebugUrlInterceptor's system property. lastServerTime is static, so all callers share it, and it
 * starts at the local clock when the class loads.
 */
package com.allalix.hfs.net.core;

import android.os.Build;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.net.interceptors.DebugUrlInterceptor;
import com.allalix.okhttp.cookie.MemoryCookieStore;
import com.allalix.okhttp.cookie.OkHttpCookieManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CookieJar;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class TeacherOkHttpClient {
    private OkHttpClient client;
    private static TeacherOkHttpClient instance;
    private CookieJar cookieJar;
    /**
     * Milliseconds as last reported in a response's timestamp header, or the local time when that
     * header is missing or not a number.
     */
    private static long lastServerTime=System.currentTimeMillis();

    private TeacherOkHttpClient(){

    }

    /**
     * Creates the single instance on first call; later calls return the same object.
     */
    public static TeacherOkHttpClient getInstance(){
        if (null==instance){
            synchronized (TeacherOkHttpClient.class){
                instance = new TeacherOkHttpClient();
            }
        }
        return instance;
    }

    public static long getLastServerTime() {
        return lastServerTime;
    }

    public static void setLastServerTime(long lastServerTime) {
        TeacherOkHttpClient.lastServerTime = lastServerTime;
    }

    private static class HeaderInterceptor implements Interceptor {
        private static final String userAgent;

        static {
            // Builds the User-Agent once per class load from a fixed prefix and the Android
            // release, using "debug" when the release is null; e.g. release 13 gives "YX Android
            // 13".
            StringBuilder cheeseBuilder = new StringBuilder().append("YX Android ")
                    .append(Build.VERSION.RELEASE == null ? "debug" : Build.VERSION.RELEASE);

            userAgent = cheeseBuilder.toString();
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request newRequest = chain.request().newBuilder()
                    .addHeader("User-Agent", userAgent)
                    .addHeader("deviceType","1")
                    .addHeader("appType","3")
                    .addHeader("versionName", DataApp.getInstance().getVersionName())
                    .build();
            Response response=chain.proceed(newRequest);
            // 记录服务端返回的时间戳，无法解析时使用本地时间
            String timestamp = response.header("timestamp", String
                    .valueOf(System.currentTimeMillis()));
            // A missing header already yields the local time as text, so the catch is reached only
            // for a value such as "abc" that Long.parseLong rejects.
            try{
                setLastServerTime(Long.parseLong(timestamp));
            }catch (NumberFormatException e){
                setLastServerTime(System.currentTimeMillis());
            }
            return response;
        }
    }

    public OkHttpClient getClient() {
        // The client is built on first use and then reused, so a cookie jar assigned after the
        // first call would not be used.
        if (null==client){
            OkHttpClient.Builder builder = new OkHttpClient.Builder()
                    .connectTimeout(30L, TimeUnit.SECONDS)
                    .readTimeout(30L, TimeUnit.SECONDS)
                    .writeTimeout(30L, TimeUnit.SECONDS);
            if (null==this.cookieJar){
                final OkHttpCookieManager manager = new OkHttpCookieManager(new MemoryCookieStore());
                builder.cookieJar(manager);
            } else {
                builder.cookieJar(this.cookieJar);
            }
            // Interceptors run in the order added, so the headers are added before
            // DebugUrlInterceptor rewrites the host and adds X-Forwarded-Host.
            builder.addInterceptor(new HeaderInterceptor());
            builder.addInterceptor(new DebugUrlInterceptor());
            client = builder.build();
        }
        return client;
    }
}

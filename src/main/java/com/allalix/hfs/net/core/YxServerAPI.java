/*
 * Configures the shared "teacher" network manager once and hands out HTTP service implementations
 * from it, and also provides a blocking file download. The private constructor runs on the first
 * getInstance call. It builds a NetworkConfig with header, result and debug-URL interceptors, a
 * disk cache and error handlers, and registers it with YxNetworkManager. createRetrofitService
 * then only asks that manager for a service. downloadFile does not use this configuration: it
 * builds a fresh client with the same timeouts and only the debug-URL interceptor, and streams the
 * body to a DownloadFileCallBack.
 */
package com.allalix.hfs.net.core;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.net.interceptors.DebugUrlInterceptor;
import com.allalix.hfs.net.interceptors.HeaderInterceptor;
import com.allalix.hfs.net.interceptors.HttpResultInterceptorImpl;
import com.allalix.hfs.utils.NetWorkUtils;
import com.allalix.network.NetworkConfig;
import com.allalix.network.YxNetworkManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;

/**
 * 用于创建 http service 的 class
 * 创建 service 的方式请使用 ServiceCreator
 */
public final class YxServerAPI {

    public static final int CONNECT_TIMEOUT_SECONDS = 30;
    public static final int READ_TIMEOUT_SECONDS = 30;

    private HashMap<String, Retrofit> retrofits = new HashMap<>();

    private static YxServerAPI instance;

    private YxServerAPI() {
        Context context = DataApp.getInstance().getContext();
        // Debug mode comes from the FLAG_DEBUGGABLE bit of the installed app, not from a build
        // constant. It is passed both to the config builder and to the manager's init.
        boolean debug = (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        // 拦截器的顺序：先按原域名加 header、处理返回，最后 DebugUrlInterceptor 改写域名
        NetworkConfig config = new NetworkConfig.Builder(context, debug)
                .addInterceptor(new HeaderInterceptor())
                .addInterceptor(new HttpResultInterceptorImpl(new CommonReLoginHelper()))
                .addInterceptor(new DebugUrlInterceptor())
                .setCache(new CustomCacheConfig(context).createCache())
                .setRxErrorHandler(new CommonRxErrorJavaHandler())
                .setGsonErrorListener(new CommonGsonErrorListener())
                .build();
        YxNetworkManager.getInstance("teacher").init(context, debug).setConfig(!debug, config);
    }

    /**
     * Each call returns a new client without cookies, cache or header interceptors; only
     * DebugUrlInterceptor may redirect its requests.
     */
    private OkHttpClient createHttpClient() {

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(CONNECT_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(READ_TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .addInterceptor(new DebugUrlInterceptor());

        return builder.build();
    }

    /**
     * Synchronized, so concurrent first calls build and configure the network manager only once.
     */
    public static synchronized YxServerAPI getInstance() {
        if (instance == null) {
            instance = new YxServerAPI();
        }
        return instance;
    }

    <T> T createRetrofitService(final Class<T> service, String baseUrl) {
        // Uses the "teacher" manager configured in the constructor, which has already run because
        // callers reach this method through getInstance.
        return YxNetworkManager.getInstance("teacher").createService(baseUrl, "", service);
    }

    /**
     * Blocks the calling thread until the whole body is read, so callers need a background thread.
     * Returns true only when the body is read to the end. Returns false when there is no network,
     * the status is not 2xx, the callback stops the transfer, or an IOException occurs.
     */
    public boolean downloadFile(String url, DownloadFileCallBack callBack) {
        // With no network, only onNoNetwork is called; neither onStart nor onFinish is called.
        if (!NetWorkUtils.isNetworkConnected(DataApp.getInstance().getContext())) {
            if (callBack != null) {
                callBack.onNoNetwork();
            }
            return false;
        }
        Request request = new Request.Builder().url(url).build();
        Call call = createHttpClient().newCall(request);
        Response response = null;
        try {
            if (callBack != null) {
                callBack.onStart();
            }
            response = call.execute();
            // A non-2xx response returns false without onError, while the finally block still
            // closes the response and calls onFinish.
            if (!response.isSuccessful()) return false;
            Headers headers = response.headers();
            Set<String> names = headers.names();
            // Copies the headers into a plain map, pairing each name with all its values, so the
            // callback receives no OkHttp types.
            Map<String, List<String>> headStrings = new HashMap<>();
            for (String name : names) {
                headStrings.put(name, headers.values(name));
            }
            if (callBack != null) {
                callBack.onResponseHeaders(headStrings);
                callBack.onResponseReady();
            }
            InputStream is = response.body().byteStream();
            // Each onData call gets at most 5120 bytes. The same array is reused by the next read,
            // so a callback that keeps data must copy the first length bytes.
            final byte[] buf = new byte[5 * 1024];

            int len = -1;
            while ((len = is.read(buf)) != -1) {
                if (callBack != null) {
                    boolean keepDown = callBack.onData(buf, len);
                    if (!keepDown) {
                        callBack.onFinish();
                        return false;
                    }
                }
            }
        } catch (IOException e) {
            // onError is followed by onFinish from the finally block.
            if (callBack != null) {
                callBack.onError(e);
            }
            return false;
        } finally {
            // Closing the response releases its connection on every exit path, including the early
            // returns.
            if (response != null) {
                response.close();
            }
            if (callBack != null) {
                callBack.onFinish();
            }
        }
        return true;
    }
}

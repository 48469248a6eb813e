/*
 * Process-wide singleton that creates Retrofit instances per base URL and downloads files.
 * createRetrofit reuses a cached Retrofit or builds one with the Gson converter,
 * RxErrorHandlingCallAdapterFactory and an OkHttp client picked by base URL, and createService
 * exposes this to ServiceCreator. downloadFile runs a blocking request on a fresh client and
 * streams the body to a DownloadFileCallBack.
 */
package com.allalix.hfs.yxrequest.common;

import android.text.TextUtils;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.yxrequest.teacher.netconfig.TeacherOkHttpClient;
import com.allalix.hfs.yxrequest.utils.JsonUtils;
import com.allalix.hfs.yxrequest.utils.NetWorkUtils;
import com.allalix.hfs.yxrequest.yuejuan.netconfig.YueJuanOkHttpClient;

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
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Describe: createRetrofit返回不同的retrofit
 */
public final class YxServerAPI {
    private static YxServerAPI instance;
    /**
     * Keyed by the exact base URL string, so two spellings of the same host get separate
     * Retrofits.
     */
    private HashMap<String, Retrofit> retrofitMap = new HashMap<>();
    public static final int CONNECT_TIMEOUT = 30;
    public static final int READ_TIMEOUT = 30;

    public static synchronized YxServerAPI getInstance() {
        if (instance == null) {
            instance = new YxServerAPI();
        }
        return instance;
    }

    private YxServerAPI() {
    }

    private Retrofit createRetrofit(String baseUrl) {
        if (baseUrl == null || baseUrl.length() == 0) {
            throw new IllegalArgumentException("baseUrl can not be null");
        }
        Retrofit retrofit = null;
        if (retrofitMap.containsKey(baseUrl)) {
            retrofit = retrofitMap.get(baseUrl);
        }
        OkHttpClient okHttpClient = null;
        if (TextUtils.equals(baseUrl, "https://grading.example") || TextUtils.equals(baseUrl, "https://sandbox.grading.example")) {
            okHttpClient = YueJuanOkHttpClient.getInstance().getClient();
        } else {
            okHttpClient = TeacherOkHttpClient.getInstance().getClient();
        }
        // Falls back to a plain client with 30-second timeouts when the shared client returns
        // null.
        if (okHttpClient == null) {
            okHttpClient = createOkHttpClient();
        }
        // A Retrofit is built only on a cache miss, so the client chosen above is fixed when each
        // base URL is first used.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .a(baseUrl)
                    .a(GsonConverterFactory.a(JsonUtils.GSON))
                    //为了请求错误情况也返回数据
                    .a(RxErrorHandlingCallAdapterFactory.create())
                    .a(okHttpClient).a();
            //每一个baseurl只需要一个retrofit
            retrofitMap.put(baseUrl, retrofit);
        }
        return retrofit;
    }

    private OkHttpClient createOkHttpClient() {
        // Sets three 30-second timeouts; the third one also uses CONNECT_TIMEOUT.
        return new OkHttpClient.Builder()
                .a(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .b(READ_TIMEOUT, TimeUnit.SECONDS)
                .c(CONNECT_TIMEOUT, TimeUnit.SECONDS)
                .c();
    }

    <T> T createService(final Class<T> service, String baseUrl) {
        return createRetrofit(baseUrl).a(service);
    }

    /**
     * 下载文件
     *
     * @param fileUrl
     */
    public boolean downloadFile(String fileUrl, DownloadFileCallBack callback) {
        // When offline, onStart is called and false is returned before any request is made.
        if (!NetWorkUtils.isNetworkAvailable(DataApp.getInstance().getContext())) {
            if (callback != null) {
                callback.onStart();
            }
            return false;
        }

        Request request = new Request.Builder().a(fileUrl).d();
        // Every download builds a new client instead of reusing a cached one.
        OkHttpClient okHttpClient = createOkHttpClient();
        Call call = okHttpClient.a(request);
        Response response = null;
        try {
            if (callback != null) {
                callback.onRequestSent();
            }
            response = call.b();
            // A response that is not successful skips the reading and ends with false once the
            // finally block has run.
            if (response.d()) {
                Headers headers = response.g();
                Set<String> names = headers.b();
                Map<String, List<String>> headMap = new HashMap<String, List<String>>();
                for (String name : names) {
                    // Each header name maps to all of its values.
                    headMap.put(name, headers.c(name));
                }
                if (callback != null) {
                    callback.onHeaders(headMap);
                    callback.onResponse();
                }
                InputStream inputStream = response.h().d();
                int len;
                // The same 5 KB array is refilled on every read, so onData must copy any bytes it
                // keeps, and only the first size bytes are valid.
                byte[] b = new byte[5 * 1024];//分配5KB的空间
                while ((len = inputStream.read(b)) != -1) {
                    // onData returning false ends the download early with false.
                    if (callback != null && !callback.onData(b, len)) {
                        callback.onFinish();
                        return false;
                    }
                }
                return true;
            }
        } catch (IOException e) {
            if (callback != null) {
                callback.onError(e);
            }
        } finally {
            // Runs on every online path, errors included, and the response is closed here.
            if (callback != null) {
                callback.onFinish();
            }
            if (response != null) {
                response.close();
            }
        }
        return false;
    }

}

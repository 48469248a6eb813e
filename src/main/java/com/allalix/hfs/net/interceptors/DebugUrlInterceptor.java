/*
 * OkHttp interceptor that redirects every request to the scheme, host and port named by a system
 * property, keeping path and query. It leaves requests unchanged when that property does not parse
 * as a URL.
 */
package com.allalix.hfs.net.interceptors;

import com.allalix.hfs.net.core.URLTYPE;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class DebugUrlInterceptor implements Interceptor{
    /**
     * 把所有请求指向的服务地址（如 http://127.0.0.1:8080），取自同名的 Java 系统属性；不设则不改写
     */
    public static final String SERVER_URL_PROPERTY = "yx.server.url";

    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request;
        request = chain.request();
        HttpUrl url = rewriteUrl(request.url());
        // rewriteUrl returns the same object when it does not rewrite, so an identity check is
        // enough to skip rebuilding the request.
        if (url == request.url()) {
            return chain.proceed(request);
        }
        return chain.proceed(request.newBuilder().url(url)
                .header("X-Forwarded-Host", request.url().host()).build());
    }

    /**
     * 按 yx.server.url 改写 scheme、host、port，保留 path 与 query
     */
    public static HttpUrl rewriteUrl(HttpUrl url) {
        HttpUrl server = HttpUrl.parse(System.getProperty(SERVER_URL_PROPERTY, ""));
        if (server == null) {
            return url;
        }
        return url.newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
    }

    /**
     * Returns the first URLTYPE whose getUrl() is a prefix of the string, in enum order, or null
     * when none matches.
     */
    private URLTYPE findUrlType(String urlString) {
        for (URLTYPE urltype : URLTYPE.values()) {
            if (urlString.startsWith(urltype.getUrl())) {
                return urltype;
            }
        }
        return null;
    }
}

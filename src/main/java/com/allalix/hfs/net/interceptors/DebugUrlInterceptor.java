package com.allalix.hfs.net.interceptors;

import com.allalix.hfs.net.core.URLTYPE;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

public class DebugUrlInterceptor implements Interceptor{
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        Request request;
        request = chain.S();
        request.h().toString();
        return chain.proceed(chain.S().f().a());
    }

    private URLTYPE findUrlType(String urlString) {
        for (URLTYPE urltype : URLTYPE.values()) {
            if (urlString.startsWith(urltype.getUrl())) {
                return urltype;
            }
        }
        return null;
    }
}

/*
 * OkHttp interceptor that passes on a request derived from the current one and returns the chain's
 * response.
 */
package com.allalix.hfs.yxrequest.common;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class DebugUrlInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        chain.a().a().toString();
        return chain.a(chain.a().f().d());
    }

    /**
     * Returns the first URLTYPE, in declaration order, whose url is a prefix of the given URL, or
     * null if none matches.
     */
    private URLTYPE matchUrlType(String originalUrl) {
        for (URLTYPE type : URLTYPE.values()) {
            if (originalUrl.startsWith(type.getUrl())) {
                return type;
            }
        }
        return null;
    }


}

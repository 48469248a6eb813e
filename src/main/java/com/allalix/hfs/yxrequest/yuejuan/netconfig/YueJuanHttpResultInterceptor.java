/*
 * Inspects each response body for a JSON result whose code asks for re-login. When it finds one,
 * it asks the ReLoginListener to refresh the token and replays the request once with the new
 * token. Non-text bodies, empty bodies and other codes pass through as received.
 */
package com.allalix.hfs.yxrequest.yuejuan.netconfig;

import android.util.Log;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.yxrequest.common.HttpResultInterceptor;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.utils.JsonUtils;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class YueJuanHttpResultInterceptor extends HttpResultInterceptor {
    public YueJuanHttpResultInterceptor(HttpResultInterceptor.ReLoginListener relogin) {
        super(relogin);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // The request is sent first; only the response that comes back is examined.
        Response response = chain.proceed(chain.request());

        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            return response;
        }

        long len = responseBody.contentLength();
        BufferedSource source = responseBody.source();
        source.b(Long.MAX_VALUE);
        Buffer buffer = source.buffer();

        Charset charset = UTF8;
        MediaType contentType = responseBody.contentType();
        if (contentType != null) {
            // charset(UTF8) falls back to UTF8 when the content type has no charset parameter.
            charset = contentType.charset(UTF8);
        }
        // bodies that are not plain text are passed through unchanged
        if (!isPlainText(buffer)){
            return response;
        }

        // contentLength is -1 when the length is unknown, so only a body declared empty skips
        // parsing.
        if(len != 0){
            String contentString = buffer.E().readString(charset);

            // The body is parsed as a raw YxHttpResult only to read its code. A null parse result
            // leaves the response untouched.
            YxHttpResult<Object> resultResponse = JsonUtils.fromJson(contentString, YxHttpResult.class);
            if (resultResponse != null) {
                if(resultResponse.getCode() == YueJuanCodeMessage.CODE_1000){ //re-login
                    // The original response, still carrying code 1000, is returned when there is
                    // no listener or relogin() reports failure.
                    if(this.reLoginListener != null && this.reLoginListener.relogin()){
                        // The replay's response is returned without being inspected again. If it
                        // still carries code 1000, the caller gets it, and the interceptor cannot
                        // loop.
                        return chain.proceed(buildRequestWithHeaders(chain.request()));
                    }
                }
            }
        }

        return response;

    }

    /**
     * Only URLs under the marking host prefix that do not end in the login path are rebuilt. The
     * token is read after relogin() has stored the new one; any other URL goes back unchanged.
     */
    private Request buildRequestWithHeaders(Request request) {
        String url = request.url().toString();
        boolean _isSnowballInService = url.startsWith("https://marking.example");
        boolean _isLoginService = url.endsWith("/gw/user/login");

        Log.i("TokenDetail", "YueJuanHttpResultInterceptor getNewRequest url == "+url);
        if (_isSnowballInService && !_isLoginService) {
            return request.newBuilder().a("X-YX-APP", "pad-android")
                    .b("X-YX-TOKEN", DataApp.getInstance().getAccount().getToken()).build();
        }
        return request;
    }
}

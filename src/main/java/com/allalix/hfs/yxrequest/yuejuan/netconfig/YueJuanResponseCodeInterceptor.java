/*
 * Replaces the body of any 502, 503 or 504 response with a JSON YxHttpResult that carries
 * CODE_NEG_1000 and the localized maintenance message. Callers can then handle the outage through
 * the same result-code path as an ordinary reply, and every other response passes through as
 * received.
 */
package com.allalix.hfs.yxrequest.yuejuan.netconfig;

import com.allalix.hfs.DataApp;
import com.allalix.hfs.R;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.utils.JsonUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;

import okio.Buffer;
import okio.BufferedSource;

public class YueJuanResponseCodeInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Response response = chain.proceed(request);

        // Only the HTTP status decides the replacement; the body of any other status is not read.
        int code = response.code();
        // 502, 503 and 504 are replaced by a maintenance result
        if (code == 502
                || code == 503
                || code == 504) {
            YxHttpResult maintenanceResult = new YxHttpResult<>();
            // The status line of the response is not changed. Callers still see 502, 503 or 504
            // there, and only the body reports -1000.
            maintenanceResult.setCode(YueJuanCodeMessage.CODE_NEG_1000);
            maintenanceResult.setMessage(DataApp.getInstance().getContext().getResources()
                    .getString(R.string.server_in_maintenance_msg));
            String jsonResponse = JsonUtils.toJson(maintenanceResult);

            // getBytes() without an argument uses the platform default charset, which is UTF-8 on
            // Android.
            byte[] contentArray = jsonResponse.getBytes();
            ResponseBody source = response.body();
            // When there is an original body, its content type is kept and its source is reused.
            // Otherwise a new Buffer is filled from the JSON bytes and no content type is set. In
            // both branches the declared length is contentArray.length.
            if (source != null) {
                BufferedSource bufferedSource = source.source();
                Buffer buffer = bufferedSource.buffer();
                buffer.y();
                buffer.c(contentArray);
                MediaType contentType = source.contentType();
                ResponseBody responseBody = new RealResponseBody(
                        contentType != null ? contentType.toString() : null,
                        contentArray.length, bufferedSource);
                response = response.newBuilder().body(responseBody).build();
                return response;
            } else {
                Buffer buffer = new Buffer();
                buffer.readFrom(new ByteArrayInputStream(contentArray), contentArray.length);
                ResponseBody responseBody = new RealResponseBody(null, contentArray.length, buffer);
                response = response.newBuilder().body(responseBody).build();
                return response;
            }
        }

        return response;
    }
}

/*
 * Downloads through the client from TeacherOkHttpClient.getInstance().getPlainClient() in two
 * styles and reports the outcome as a boolean instead of throwing. downloadWithListener streams
 * the body in chunks to an OnDownloadListener, which can veto at each stage and keeps the bytes
 * itself. downloadFile writes the body to a file through writeBodyToFile, reporting progress to an
 * optional OnProgressListener.
 */
package com.allalix.hfs.yxrequest.utils;

import android.text.TextUtils;
import android.util.Log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.allalix.hfs.DataApp;
import com.allalix.hfs.yxrequest.teacher.netconfig.TeacherOkHttpClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadUtils {

    /**
     * Callback order is shouldContinue, onResponseCode, onHeaders, onData for each chunk, then
     * onSuccess; a false return from any of them calls onFailure and returns false. An empty url
     * returns false with no callback, and listener may be null.
     */
    public static boolean downloadWithListener(String url, long breakpoint, OnDownloadListener listener) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // When offline only onPrepare runs: its boolean result is ignored and no onFailure
        // follows, so here onPrepare is the no-network signal.
        if (!NetWorkUtils.isNetworkAvailable(DataApp.getInstance().getContext())) {
            if (listener != null) {
                listener.onPrepare();
            }
            return false;
        }
        Request.Builder requestBuilder = new Request.Builder().a(url);
        // Only a positive breakpoint adds the header; 2048 gives bytes=2048-, while 0 requests the
        // body from the start.
        if (breakpoint > 0) {
            // resume from the given byte offset
            requestBuilder.b("Range", "bytes=" + breakpoint + "-");
        }
        Request request = requestBuilder.d();
        Response response = null;
        try {
            if (listener != null) {
                // Checked once before the request; during the read loop only onData can stop the
                // download.
                if (!listener.shouldContinue()) {
                    listener.onFailure();
                    return false;
                }
            }

            response = TeacherOkHttpClient.getInstance().getPlainClient().a(request).b();

            Headers headers = response.g();
            Set<String> headerNames = headers.b();
            Map<String, List<String>> headerMap = new HashMap<>();
            for (String headerName : headerNames) {
                headerMap.put(headerName, headers.c(headerName));
            }
            // onHeaders is called only if onResponseCode returns true. The listener sees the
            // status before the response.d() check below, so it is consulted even for responses
            // that then fail.
            if (listener != null && (!listener.onResponseCode(response.c()) ||
                    !listener.onHeaders(headerMap))) {
                listener.onFailure();
                return false;
            }

            if (!response.d()) {
                if (listener != null) {
                    listener.onFailure();
                }
                return false;
            }

            final ResponseBody body = response.h();
            InputStream is = body.d();
            // onData gets this shared buffer together with len; only the first len bytes are valid
            // and the next read overwrites them, so a listener must copy them before returning.
            byte[] buf = new byte[1024];
            int len;
            while ((len = is.read(buf)) != -1) {
                if (listener != null && !listener.onData(buf, len)) {
                    listener.onFailure();
                    return false;
                }
            }

        } catch (IOException e) {
            ThrowableExtension.b(e);
            if (listener != null) {
                listener.onFailure();
            }
            return false;
        } finally {
            // Runs on every exit from the try, including the early veto returns.
            if (response != null) {
                response.close();
            }
        }
        if (listener != null) {
            listener.onSuccess();
        }
        return true;
    }

    /**
     * No network check or Range header here; && stops before writeBodyToFile when response.d() is
     * false, so in that case the file is never opened.
     */
    public static boolean downloadFile(String url, File file, OnProgressListener listener) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Request request = new Request.Builder()
                .a(url)
                .d();
        try {
            Response response = TeacherOkHttpClient.getInstance().getPlainClient().a(request).b();
            return response.d() && writeBodyToFile(response.h(), file, listener);
        } catch (IOException e) {
            ThrowableExtension.b(e);
        }
        return false;
    }

    public static boolean downloadFile(String url, File file) {
        return downloadFile(url, file, null);
    }

    private static boolean writeBodyToFile(ResponseBody body, File file,
                                           OnProgressListener listener) {

        InputStream is = null;
        OutputStream os = null;
        try {
            byte[] buf = new byte[4096];
            // total is read once and passed unchanged to every onProgress call, while current is
            // cumulative: a 10000-byte body read in full 4096-byte chunks reports 4096, 8192, then
            // 10000.
            long total = body.b();
            long current = 0;

            is = body.d();
            // FileOutputStream replaces any existing content, and nothing here deletes a partly
            // written file after a failure.
            os = new FileOutputStream(file);
            int len;
            while ((len = is.read(buf)) != -1) {
                os.write(buf, 0, len);
                current += len;
                if (listener != null) {
                    listener.onProgress(current, total);
                }
                Log.d("download", "file download: " + current + " of " + total);
            }
            os.flush();

        } catch (IOException e) {
            return false;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
                // A return inside finally overrides the try's result, so a close failure turns a
                // completed write into false.
                return false;
            }
        }
        return true;
    }
}

/*
 * Wraps another OkHttp request body, taking its media type and length from it, and counts each
 * chunk as it is written so that an optional UploadListener can get bytes written so far against
 * the total length.
 */
package com.allalix.hfs.yxrequest;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Describe: 这里使用Okhttp的请求body主要目的是为了获得上传的进度。
 */
public class UploadFileRequestBody extends RequestBody {
    RequestBody body;

    interface UploadListener {
        void onProgress(long currentLength, long totalLength);
    }

    UploadListener listener;

    public UploadFileRequestBody(RequestBody body, UploadListener l) {
        this.listener = l;
        this.body = body;
    }

    @Override
    public MediaType a() {
        return body.a();
    }

    @Override
    public long b() throws IOException {
        return body.b();
    }

    @Override
    public void a(BufferedSink sink) throws IOException {
        // Routes the wrapped body's output through ProgressSink inside a new buffered sink; the
        // flush pushes the last buffered bytes through ProgressSink to the real sink, otherwise
        // they may be neither sent nor counted.
        BufferedSink bufferedSink = Okio.a(new ProgressSink(sink));
        //写入
        body.a(bufferedSink);
        //必须调用flush
        bufferedSink.flush();
    }

    private class ProgressSink extends ForwardingSink {
        long bytesWritten = 0;

        public ProgressSink(Sink delegate) {
            super(delegate);
        }

        @Override
        public void a_(Buffer source, long byteCount) throws IOException {
            super.a_(source, byteCount);
            // Running total over all writes of this body; e.g. writes of 8192 and 1000 bytes
            // report 8192 and then 9192.
            bytesWritten += byteCount;
            if (listener != null) {
                listener.onProgress(bytesWritten, UploadFileRequestBody.this.b());
            }
        }
    }
}

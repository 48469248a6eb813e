/*
 * Wraps another RequestBody, passing its length and content type through. It reports upload
 * progress by counting bytes as the wrapped body writes through ProgressSink. listener may be
 * null, in which case bytes are only counted.
 */
package com.allalix.hfs.utils.uploadfile;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * 文件上传：带进度
 */

public class UploadFileRequestBody extends RequestBody {

    RequestBody requestBody;
    interface UploadListener{
        void onProgress(long writeByte,long total);
    }

    UploadListener listener;
    public UploadFileRequestBody(RequestBody requestBody,UploadListener listener)
    {
        this.listener=listener;
        this.requestBody=requestBody;
    }
    @Override
    public long contentLength() throws IOException
    {
        return requestBody.contentLength();
    }

    @Override
    public MediaType contentType()
    {
        return requestBody.contentType();
    }
    @Override
    public void writeTo(BufferedSink sink) throws IOException
    {
        // The wrapped body writes into a buffer over ProgressSink. The flush pushes the buffered
        // remainder through it; without it, the last bytes could stay unsent and unreported when
        // writeTo returns.
        BufferedSink bufferedSink= Okio.buffer(new ProgressSink(sink));
        requestBody.writeTo(bufferedSink);
        bufferedSink.flush();
    }

    private class ProgressSink extends ForwardingSink{
        /**
         * Running total across write calls. Example: a 10000-byte body written as 8192 and then
         * 1808 bytes reports 8192/10000, then 10000/10000.
         */
        long bytesWritten=0;
        public ProgressSink(Sink delegate) {
            super(delegate);
        }
        @Override
        public void write(Buffer source, long byteCount) throws IOException
        {
            super.write(source, byteCount);
            bytesWritten+=byteCount;
            if(listener!=null)
            {
                listener.onProgress(bytesWritten,contentLength());
            }
        }
    }

}

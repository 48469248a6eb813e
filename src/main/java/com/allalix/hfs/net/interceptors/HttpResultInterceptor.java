/*
 * Base for interceptors that inspect response bodies. It holds the re-login listener given at
 * construction and a helper that decides whether buffered bytes look like text.
 */
package com.allalix.hfs.net.interceptors;

import java.io.EOFException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;

import okio.Buffer;

public abstract class HttpResultInterceptor implements Interceptor {
    protected static final Charset UTF8 = Charset.forName("UTF-8");
    protected HttpResultInterceptor.ReLoginListener reLoginListener;

    public HttpResultInterceptor(HttpResultInterceptor.ReLoginListener reLoginListener) {
        this.reLoginListener = reLoginListener;
    }

    // 检查前 64 字节内是否只包含可读字符
    protected static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            // Only a copy of at most the first 64 bytes is examined, so the caller's buffer is not
            // consumed; at most 16 code points are then checked.
            long byteCount = buffer.size() < 64L ? buffer.size() : 64L;
            buffer.copyTo(prefix, 0L, byteCount);

            for(int i = 0; i < 16 && !prefix.exhausted(); ++i) {
                int codePoint = prefix.readUtf8CodePoint();
                // Control characters other than whitespace, such as NUL, mark the body as binary,
                // while tabs and newlines are allowed.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }

            return true;
        } catch (EOFException e) {
            return false;
        }
    }

    public interface ReLoginListener {
        boolean reLogin(boolean withoutCas);
    }
}

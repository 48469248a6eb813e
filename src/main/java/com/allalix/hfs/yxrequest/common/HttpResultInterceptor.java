/*
 * Abstract OkHttp interceptor base that gives subclasses a UTF-8 charset, a relogin callback set
 * at construction, and a check for whether a body buffer looks like text.
 */
package com.allalix.hfs.yxrequest.common;

import java.io.EOFException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;

import okio.Buffer;

/**
 * Describe: 拦截 response 的基类
 */
public abstract class HttpResultInterceptor implements Interceptor {

    protected static final Charset UTF8 = Charset.forName("UTF-8");

    /** 需要重新登录时的回调 **/
    protected ReLoginListener reLoginListener;

    public interface ReLoginListener {
        boolean relogin();
    }

    public HttpResultInterceptor(ReLoginListener reLoginListener) {
        this.reLoginListener = reLoginListener;
    }

    /**
     * Looks at no more than 16 code points within the first 64 bytes; any control character other
     * than whitespace means binary. An empty buffer counts as text, and a body that starts with a
     * NUL byte gives false.
     */
    protected static boolean isPlainText(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.b() < 64 ? buffer.b() : 64;
            buffer.a(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.g()) {
                    break;
                }
                int codePoint = prefix.w();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // Reached when a multibyte character is cut off by the 64-byte limit.
            return false; // Truncated UTF-8 sequence.
        }
    }

}

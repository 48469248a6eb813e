/*
 * Lets a listener inspect each response body and decide whether the response is used or the
 * request is sent again. intercept buffers the whole body, gives up early on empty, binary or
 * unparsable content, and otherwise parses a clone of the buffer as YxHttpResult and passes it
 * with the URL to the listener. The listener's AccessibleCheckResult then picks the response that
 * is returned.
 */
package com.allalix.network

import java.io.EOFException
import java.nio.charset.Charset

import okhttp3.Interceptor
import okhttp3.Response

import okio.Buffer

/**
 * 请求可用性检查拦截器
 */
class AccessibleCheckInterceptor(private val listener: OnAccessibleCheckListener?) : Interceptor {
    private val TAG = "AccessibleCheckInterceptor"
    private val charset: Charset = Charset.forName("UTF-8")

    // 只检查前 64 字节中的前 16 个字符是否为可读文本
    private fun isPlainText(buffer: Buffer): Boolean {
        try {
            val prefix = Buffer()
            // Copies at most 64 bytes, e.g. 10 of a 10-byte body, so the real buffer is not
            // consumed.
            val byteCount = if (buffer.size() < 64) buffer.size() else 64L
            buffer.copyTo(prefix, 0, byteCount)
            for (i in 0..15) {
                if (prefix.exhausted()) {
                    break
                }
                val codePoint = prefix.readUtf8CodePoint()
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false
                }
            }
            return true
        } catch (e: EOFException) {
            return false
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var response = chain.proceed(request)

        val responseBody = response.body() ?: return response
        val contentLength = responseBody.contentLength()
        val source = responseBody.source()
        // Pulls the entire body into the source's buffer so it can be inspected without consuming
        // it.
        source.request(Long.MAX_VALUE)
        var buffer = source.buffer()
        var charset: Charset? = charset

        val contentType = responseBody.contentType()
        if (contentType != null) {
            charset = contentType.charset(charset)
        }

        if (!isPlainText(buffer)) {
            return response
        }

        // An unknown length of -1 still passes, so only a declared empty body is skipped.
        if (contentLength != 0L) {
            // Reading the clone leaves the original buffer intact for whoever reads the body
            // later.
            val clone = buffer.clone()
            val responseString = clone.readString(charset!!)
            Logger.info(TAG, "AccessibleCheckInterceptor interceptor responseString == $responseString")
            val result = GsonHolder.fromJson<YxHttpResult<Any>>(responseString, YxHttpResult::class.java) ?: return response
            val listener = listener ?: return response
            val r = listener.check(request.url().toString(), result)

            when (r){
                AccessibleCheckResult.ACCESSIBLE ->{
                    return response
                }
                AccessibleCheckResult.HANDLED ->{
                    // HANDLED repeats the same request down the chain and returns that second
                    // response unchecked.
                    response = chain.proceed(request)
                    return response
                }
            }
        }
        return response
    }
}

/*
 * Gzips a request body, but only when the request already carries "Content-Encoding: gzip" and has
 * a body. The body is swapped for a wrapper that compresses while OkHttp writes it out, and the
 * wrapper reports an unknown length.
 */
package com.allalix.network

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response

import okio.BufferedSink
import okio.GzipSink
import okio.Okio

class GzipRequestInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        // Exact, case-sensitive match, so a header of "GZIP" or no header at all sends the body as
        // it is.
        if (originalRequest.body() == null || originalRequest.header("Content-Encoding") != "gzip") {
            return chain.proceed(originalRequest)
        }
        // 带上 Content-Encoding: gzip 请求头并替换为压缩后的请求体
        val compressedRequest = originalRequest.newBuilder()
                .header("Content-Encoding", "gzip")
                .method(originalRequest.method(), gzipBody(originalRequest.body()))
                .build()
        return chain.proceed(compressedRequest)
    }

    /**
     *                  用 Okio 的 GzipSink 包装成 gzip 输出
     *                  writeTo 通过管道流式传输，避免一次性加载整个请求体到内存
     *                  contentLength 返回 -1，表示长度未知，OkHttp 会使用 chunked transfer encoding 发送
     */
    private fun gzipBody(body: RequestBody?): RequestBody {
        return object : RequestBody() {
            override fun contentType(): MediaType? {
                // body is non-null here because intercept only wraps a request after checking its
                // body.
                return body!!.contentType()
            }

            override fun contentLength(): Long {
                 return -1L
            }

            override fun writeTo(sink: BufferedSink) {
                val gzipSink= Okio.buffer(GzipSink(sink))
                body!!.writeTo(gzipSink)
                // Closing the gzip sink finishes the deflate stream and writes the gzip trailer.
                gzipSink.close()
            }
        }
    }
}

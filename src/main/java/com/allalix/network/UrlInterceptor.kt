/*
 * An OkHttp interceptor that can also map one URL string to another.
 */
package com.allalix.network

import okhttp3.Interceptor

/**
 * 描述：url拦截器
 */
interface UrlInterceptor : Interceptor {

    fun rewriteUrl(url: String): String
}

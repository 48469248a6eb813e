package com.allalix.network

import okhttp3.Interceptor
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

/**
 * 请求日志，输出到 Logger
 */
class YxHttpLoggingInterceptor : Interceptor {

    enum class Level {
        NONE, BASIC, HEADERS, BODY
    }

    private val delegate = HttpLoggingInterceptor(HttpLoggingInterceptor.Logger { message ->
        Logger.info(msg = message)
    })

    fun setLevel(level: Level): YxHttpLoggingInterceptor {
        delegate.level = HttpLoggingInterceptor.Level.valueOf(level.name)
        return this
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return delegate.intercept(chain)
    }
}

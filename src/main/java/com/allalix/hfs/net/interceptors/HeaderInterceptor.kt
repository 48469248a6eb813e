/*
 * Adds headers to each outgoing request based on its URL, then passes it on down the OkHttp chain.
 * Requests to scoring-gateway, main-site and sign-in hosts, or any request while pad mode is on,
 * get the pad app marker and the stored token unless they go to the login path. Staff-service,
 * question-bank and lesson-research hosts get device, app and version headers instead. Every other
 * request passes through unchanged. Pad mode and the token are read from DataApp's spHelp on each
 * call, so a newly saved token applies to the next request.
 */
package com.allalix.hfs.net.interceptors

import android.os.Build
import com.allalix.hfs.DataApp
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

/**
 *  desc   : 每次请求header添加参数
 */
class HeaderInterceptor : Interceptor {

    companion object {
        /**
         * Computed once when the companion loads; when the OS release string is null it falls back
         * to "debug", and the release follows "YX Android" with no space between them.
         */
        val userAgent: String = "YX Android" + (if (Build.VERSION.RELEASE != null) Build.VERSION.RELEASE else "debug")
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        var request: Request = chain.request()
        val requestUrl = chain.request().url().toString()
        val isPortalAddress = requestUrl.startsWith("https://scoring-gateway.example")
        if (isPortalAddress
            || requestUrl.startsWith("https://scoring-gateway.example")
            || requestUrl.startsWith("https://scoring-gateway-beta.example")
            || requestUrl.startsWith("https://main-site.example")
            || requestUrl.startsWith("https://main-site.example")
            || requestUrl.startsWith("https://main-site-beta.example")
            || DataApp.getInstance().spHelp.isPadMode
            || requestUrl.startsWith("https://sign-in.example")
            || requestUrl.startsWith("https://sign-in.example")
            || requestUrl.startsWith("http://sign-in-beta.example")
        ) {
            // The login request skips the header rewrite and is sent exactly as it arrived, with
            // no X-YX-TOKEN header.
            if (!requestUrl.endsWith("/v353/user/login")) {
                val isYjAddressTemp = requestUrl.startsWith("https://scoring-gateway.example")
                        || requestUrl.startsWith("https://scoring-gateway-beta.example")

                val needPadHeader = isYjAddressTemp
                        || DataApp.getInstance().spHelp.isPadMode
                        || requestUrl.startsWith("https://main-site.example")
                        || requestUrl.startsWith("https://main-site.example")
                        || requestUrl.startsWith("https://main-site-beta.example")
                        || requestUrl.startsWith("https://sign-in.example")
                        || requestUrl.startsWith("https://sign-in.example")
                        || requestUrl.startsWith("http://sign-in-beta.example")

                val padRequest = if (needPadHeader) {
                    // addHeader appends X-YX-APP even if one is already present, while header()
                    // below replaces any existing X-YX-TOKEN and Connection values.
                    val builder = request.newBuilder().addHeader("X-YX-APP", "pad-android")

                    builder.header("X-YX-TOKEN", DataApp.getInstance().spHelp.token)
                            .header("Connection", "close").build()
                } else {
                    null
                }

                request = padRequest ?: request

            }
            return chain.proceed(request)
        } else if (requestUrl.startsWith("https://staff-service-trial.example")
                || requestUrl.startsWith("https://staff-service.example")
                || requestUrl.startsWith("https://staff-service.example")
                || requestUrl.startsWith("https://staff-service-preview.example")
                || requestUrl.startsWith("https://question-bank.example")
                || requestUrl.startsWith("https://lesson-research.example")) {
            // Built from the original request; header() replaces any User-Agent set earlier with
            // the companion value, and Connection: close asks the server not to keep the
            // connection open.
            val header = chain.request().newBuilder()
                    .header("User-Agent", userAgent)
                    .header("deviceType", "1")
                    .header("appType", "3")
                    .header("versionName", DataApp.getInstance().versionName)
                    .header("Connection", "close").build()
            return chain.proceed(header)
        } else {
            return chain.proceed(request)
        }
    }
}

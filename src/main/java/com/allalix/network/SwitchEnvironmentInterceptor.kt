/*
 * Rewrites each request's URL through a map from original base URL to replacement. It does this
 * only while both debug mode and the stored switch flag are on; otherwise the URL passes through
 * unchanged.
 */
package com.allalix.network

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class SwitchEnvironmentInterceptor(private val urlMap: Map<String, String>) : UrlInterceptor {

    override fun rewriteUrl(url: String): String {
        var newUrl = url
        for(originalBaseUrl in urlMap.keys){
            val newBaseUrl = urlMap[originalBaseUrl]
            if(newUrl.startsWith(originalBaseUrl)){
                if(!(newBaseUrl == "" || newBaseUrl == null)){
                    newUrl = newUrl.replace(originalBaseUrl, newBaseUrl,false)
                    break
                }
            }
        }

        return newUrl
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val url = request.url().toString()
        val newRequest: Request = request.newBuilder()
                .url(
                        if (GlobalConfigHolder.isDebugMode && SwitchEnvironmentHelper.isSwitchEnvironment()) rewriteUrl(url)
                        else url
                )
                .build()

        return chain.proceed(newRequest)
    }
}

/*
 * Turns a failed Rx network call into a fallback YxHttpResult: for scoring-gateway URLs whose
 * error message contains 502, 503 or 504 it returns the server-error result, and for everything
 * else the default result.
 */
package com.allalix.hfs.net.core

import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.network.RxErrorHandledCallAdapterFactory

class CommonRxErrorJavaHandler : RxErrorHandledCallAdapterFactory.RxJavaErrorHandler {

    override fun handleRxError(url: String, t: Throwable): YxHttpResult<Any> {
        val message = t.message
        if (url.startsWith("https://scoring-gateway.example")
                || url.startsWith("https://scoring-gateway-beta.example")) {
            //出现异常,中台返回502或者503或者504时返回服务端错误
            if (message?.contains("502") == true || message?.contains("503") == true || message?.contains("504") == true) {
                // This is a plain substring test, so a message such as "HTTP 503" qualifies, while
                // a null message never does.
                return YxHttpResult.yJServerError()
            }
        }
        return YxHttpResult.defaultResult()
    }
}

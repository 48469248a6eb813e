package com.allalix.network

/**
 * It is passed to AccessibleCheckInterceptor only when set on the builder.
 */
interface OnAccessibleCheckListener {
    /**
     * @param url 请求url
     * @param httpResult 网络请求的返回值
     */
    fun check(url: String, httpResult: YxHttpResult<Any>): AccessibleCheckResult
}

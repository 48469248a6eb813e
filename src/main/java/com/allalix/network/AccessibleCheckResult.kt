/*
 * Tells AccessibleCheckInterceptor whether to keep the response or re-send the request.
 */
package com.allalix.network

enum class AccessibleCheckResult(val value: Int) {
    ACCESSIBLE(1),//表示当前可以正常访问
    HANDLED(2);//已经设置了无法访问处理方式
}

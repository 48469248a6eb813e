/*
 * Turns a failed request's url and error into a result value.
 */
package com.allalix.network

interface RxJavaErrorHandler {
    fun handle(url: String,throwable: Throwable): YxHttpResult<Any>
}

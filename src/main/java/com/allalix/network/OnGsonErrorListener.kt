/*
 * Receives Gson parsing failures, with or without the request url.
 */
package com.allalix.network

interface OnGsonErrorListener {
    fun onError(url: String, e: Exception)
    fun onError(e: Exception)
}

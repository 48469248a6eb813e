/*
 * Process-wide mutable settings, read by DefaultHttpCacheConfig and, once at startup, by Logger.
 */
package com.allalix.network

import android.app.Application

object GlobalConfigHolder {

    var application: Application? = null

    var isVerbose: Boolean = false

    var isDebugMode: Boolean = false
}

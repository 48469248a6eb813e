/*
 * Logs Gson conversion failures by printing the stack trace and writing a debug line; the
 * two-argument onError also logs the JSON text that failed.
 */
package com.allalix.hfs.net.core

import com.allalix.network.OnGsonErrorListener
import com.allalix.utils.LogUtils

class CommonGsonErrorListener : OnGsonErrorListener {

    override fun onError(e: Exception) {
        e.printStackTrace()
        LogUtils.debug("CommonGsonErrorListener onRequestGsonError e = ${e.message}")
    }

    override fun onError(json: String, e: Exception) {
        e.printStackTrace()
        LogUtils.debug("CommonGsonErrorListener onResponseGsonError json = $json e = ${e.message}")
    }
}

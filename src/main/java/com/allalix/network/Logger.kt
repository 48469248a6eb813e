/*
 * Android Log wrapper that prefixes messages and prints only when isEnabled is set.
 */
package com.allalix.network

import android.util.Log

object Logger{

    private val DEFAULT_TAG = "YxNetwork"

    /**
     * Copied from isDebugMode once, when Logger is first used; later changes to isDebugMode do not
     * reach it.
     */
    var isEnabled = GlobalConfigHolder.isDebugMode

    fun info(tag: String = DEFAULT_TAG, msg: String){
        if (isEnabled){
            Log.i(tag, "YxNetwork : $msg")
        }
    }


    fun error(tag: String = DEFAULT_TAG, msg: String){
        if (isEnabled){
            Log.e(tag, "YxNetwork : $msg")
        }
    }

    /**
     * 用于catch ording 时输入e
     */
    fun logThrowable(e: Throwable?){
        e?.apply {
            printStackTrace()
        }
    }

}

/*
 * Builds the OkHttp disk cache under the application's cache directory, 20 MiB (20,971,520 bytes).
 * It returns null until GlobalConfigHolder.application is set.
 */
package com.allalix.network

import okhttp3.Cache
import java.io.File

object DefaultHttpCacheConfig {

    fun createHttpCache(): Cache?{
        if (GlobalConfigHolder.application != null){
            val cacheFile = File(GlobalConfigHolder.application!!.cacheDir, "hfs-http-cache")
            return Cache(cacheFile, 20L*1024*1024)
        }
        return null
    }

}

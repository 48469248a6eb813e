/*
 * Builds the OkHttp disk cache for HTTP responses in a fixed subfolder of the app's cache
 * directory.
 */
package com.allalix.hfs.net.core;

import android.content.Context;

import java.io.File;

import okhttp3.Cache;

/**
 * 定制缓存
 */

public class CustomCacheConfig {
    Context context;

    public CustomCacheConfig(Context context) {
        this.context = context;
    }

    public Cache createCache() {
        final File baseDir = new File(context.getCacheDir(), "hfs-http-cache");// 缓存大小 20M
        // 20 * 1024 * 1024 = 20,971,520 bytes is the cache's maximum size, and OkHttp evicts
        // entries beyond it.
        return new Cache(baseDir, 20 * 1024 * 1024);
    }
}

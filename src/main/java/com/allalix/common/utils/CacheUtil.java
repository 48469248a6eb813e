/*
 * Measures and clears two caches: the OkHttp cache of the network manager obtained for "teacher",
 * and the app's cache directory together with Glide's disk cache. The size and clear operations
 * are wrapped in single-item Flowables. Each does its work only when subscribed and then
 * completes, with scheduling set by YxSchedulers.applyIoAndroidSchedulers().
 */
package com.allalix.common.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.allalix.common.base.rxjava.YxSchedulers;
import com.allalix.network.YxNetworkManager;
import com.allalix.utils.FileUtil;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;
import io.reactivex.FlowableEmitter;
import io.reactivex.FlowableOnSubscribe;

import okhttp3.Cache;

public class CacheUtil {


    /**
     * Deletes the directory behind the OkHttp cache; if the manager has no cache, nothing happens.
     */
    public static void clearHttpCache(){
        Cache cache = YxNetworkManager.getInstance("teacher").getCache();
        if (cache != null) {
            FileUtil.deleteDir(cache.directory());
        }
    }
    public static void clearLocalCache(Context context){
        // Glide's disk cache is cleared first, then the app cache directory is deleted; Glide
        // throws if clearDiskCache runs on the main thread, so this must be called from a
        // background thread.
        Glide.get(context.getApplicationContext()).clearDiskCache();
        FileUtil.deleteDir(FileUtil.getCacheDir(context));
    }

    public static Flowable<String> loadCacheSizeText(final Context context){
        return Flowable.create(new FlowableOnSubscribe<String>() {
            @Override
            public void subscribe(FlowableEmitter<String> emitter) throws Exception {
                // Adds the HTTP cache size and the app cache size in bytes before formatting; an
                // exception thrown here reaches subscribers through onError, since Flowable.create
                // routes it there.
                long local = getHttpCacheSize() + getAppCacheSize(context);
                emitter.onNext(FileUtil.formatFileSize(local));
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).compose(YxSchedulers.applyIoAndroidSchedulers());
    }


    /**
     * 获取app本地缓存的大小
     */
    public static long getAppCacheSize(Context context) {
        return FileUtil.getDirSize(FileUtil.getCacheDir(context));
    }

    public static Flowable<Object> clearAllCache(final Context context){
        return Flowable.create(new FlowableOnSubscribe<Object>() {
            @Override
            public void subscribe(FlowableEmitter<Object> emitter) throws Exception {
                clearHttpCache();
                clearLocalCache(context);
                // The context is emitted only as a completion signal, not as a meaningful result.
                emitter.onNext(context);
                emitter.onComplete();
            }
        }, BackpressureStrategy.BUFFER).compose(YxSchedulers.applyIoAndroidSchedulers());
    }
    /**
     * 获取http缓存的大小
     */
    public static long getHttpCacheSize() {
        Cache cache = YxNetworkManager.getInstance("teacher").getCache();
        // A missing cache counts as zero bytes, so the sum in loadCacheSizeText still works.
        if (null != cache) {
            return FileUtil.getDirSize(cache.directory());
        } else {
            return 0;
        }
    }

}

package com.allalix.yuejuan.view.glide;

import android.content.Context;
import android.os.Environment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.cache.ExternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.bumptech.glide.request.target.ViewTarget;
import com.allalix.yuejuan.R;

public class GlideConfiguration implements GlideModule {
    /**
     * Constant amount of memory to be used by Glide's memory cache.
     *
     */
    public static final int SIZE_POOl_BITMAP_BYTES = 8 * 1024 * 1024;
    /**
     * Constant amount of memory to be used by Glide's disk cache.
     *
     */
    private static final int SIZE_CACHE_DISK_BYTES = 50 * 1024 * 1024;


    /**
     * Storage is checked only here, when Glide is built, so a later unmount does not switch the
     * disk cache. At 4 bytes per ARGB_8888 pixel, the 8 MiB cache (8,388,608 bytes) holds about
     * 2,097,152 pixels, roughly one 1448x1448 image.
     */
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        // Glide keeps its request on views under this dedicated tag id
        ViewTarget.setTagId(R.id.glide_request);
        // Uses the best resolution with alpha values. Could also be RGB565 if space matters.
        builder.setDecodeFormat(DecodeFormat.PREFER_ARGB_8888);
        // Set memory and disk cache size defined above
        // The disk cache goes to external storage when it is mounted, otherwise to internal storage.
        builder.setDiskCache(isExternalStorageMounted() ?
                new ExternalCacheDiskCacheFactory(context, Environment.DIRECTORY_PICTURES, SIZE_CACHE_DISK_BYTES)
                : new InternalCacheDiskCacheFactory(context, Environment.DIRECTORY_PICTURES, SIZE_CACHE_DISK_BYTES));

        // Memory cache for decoded resources.
        builder.setMemoryCache(new LruResourceCache(SIZE_POOl_BITMAP_BYTES));
    }

    /**
     * Nothing is registered, so Glide's default loaders stay in effect.
     */
    @Override
    public void registerComponents(Context context, Glide registry) {
    }

    /**
     * Checks if current storage is available for disk read/write.
     *
     * @return true if storage is available.
     */
    private boolean isExternalStorageMounted() {
        String state = Environment.getExternalStorageState();
        // A read-only mount counts as unavailable, so the cache falls back to internal storage.
        return state != null && state.equals(Environment.MEDIA_MOUNTED);
    }
}

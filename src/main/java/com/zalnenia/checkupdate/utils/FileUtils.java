/*
 * Chooses a download directory. The first choice is the first external files directory plus a
 * Download subfolder, then the external cache directory plus an app-named subfolder, and last the
 * internal cache directory. Each external choice creates its folder if absent and records its base
 * directory in rootPath. getRelativePath strips that base from paths, so it gives relative results
 * only after a download path has been resolved.
 */
package com.zalnenia.checkupdate.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    private final static String APP_DIR_NAME = "aiyunxiao";
    private final static String DOWNLOAD_DIR_NAME = "Download";
    private static String rootPath = "";

    public static boolean isExternalStorageMounted() {

        String status = android.os.Environment.getExternalStorageState();
        // A null state counts as not mounted.
        return status != null ? status.equals(android.os.Environment.MEDIA_MOUNTED) : false;
    }

    /**
     * 获取外部存储路径
     */
    public static String getExternalDownloadPath(Context context) {

        if (!isExternalStorageMounted())
            return null;

        String path = null;

        File[] file = context.getExternalFilesDirs(null);
        // Index 0 is the primary external storage; the platform may leave an entry null when that
        // storage is unavailable.
        if (file[0] != null && file[0].exists()) {
            path = file[0].getAbsolutePath() + File.separator + DOWNLOAD_DIR_NAME;
            rootPath = file[0].getAbsolutePath();
            File dir = new File(path);
            if (!dir.exists())
                dir.mkdirs();
            return path;
        }

        // The array slot is reused to hold the fallback cache directory.
        file[0] = context.getExternalCacheDir();
        if (file[0] == null)
            return null;

        path = file[0].getAbsolutePath() + File.separator + APP_DIR_NAME;
        rootPath = file[0].getAbsolutePath();

        File dir = new File(path);
        if (!dir.exists())
            dir.mkdirs();
        return path;
    }

    /**
     * 获取Android程序内部空间用于缓存文件的目录
     */
    public static String getInternalCachePath(Context context) {

        File file = context.getCacheDir();
        return file.toString();
    }

    /**
     * 获取应用的默认下载目录 将返回 内部缓存或外部路径
     */
    public static String getDefaultDownloadPath(Context context) {
        String path = getExternalDownloadPath(context);
        if (TextUtils.isEmpty(path))
            path = getInternalCachePath(context);

        return path;
    }

    /**
     * Removes every occurrence of rootPath from the parent path, e.g. root /a and parent
     * /a/Download give /Download.
     */
    public static String getRelativePath(File file) {
        String parentPath = file.getParentFile().getAbsolutePath();
        return parentPath.replace(rootPath, "");
    }
}

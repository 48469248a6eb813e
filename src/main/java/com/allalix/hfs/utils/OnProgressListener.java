/*
 * Receives the running byte count and total length of a download.
 */
package com.allalix.hfs.utils;

/**
 * 文件下载进度回调接口
 */

public interface OnProgressListener {

    void onProgress(long bytesRead, long contentLength);

}

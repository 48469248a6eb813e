/*
 * Receives the cumulative bytes written and the fixed total from writeBodyToFile.
 */
package com.allalix.hfs.yxrequest.utils;

public interface OnProgressListener {

    void onProgress(long progress, long total);
}

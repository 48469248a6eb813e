/*
 * Callbacks that a streamed file download reports to: start, headers, each chunk of bytes, errors
 * and completion.
 */
package com.allalix.hfs.net.core;

import java.util.List;
import java.util.Map;

/**
 * 数据回调 download file
 */

public interface DownloadFileCallBack {
    void onFinish();

    void onError(Exception e);

    void onResponseHeaders(Map<String, List<String>> headers);

    /**
     * Returning false stops the download.
     */
    boolean onData(byte[] buffer, int length);

    void onStart();

    void onNoNetwork();

    void onResponseReady();
}

/*
 * Callbacks that streamFromUrl uses to gate a streaming download, receive its chunks and learn how
 * it ended.
 */
package com.allalix.hfs.utils;

import java.util.List;
import java.util.Map;

/**
 * 流式下载文件回调接口
 */

public interface OnDownloadListener {

    boolean checkResponseCode(int code);

    boolean checkHeaders(Map<String, List<String>> headers);

    boolean onData(byte[] data, int length);

    boolean isActive();

    void onComplete();

    void onFailure();

    boolean onNoNetwork();

}

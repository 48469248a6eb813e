/*
 * Hooks that YxServerAPI.downloadFile calls while it fetches a file; onData returning false stops
 * the reading.
 */
package com.allalix.hfs.yxrequest.common;

import java.util.List;
import java.util.Map;

public interface DownloadFileCallBack {

    void onStart();

    void onError(Exception e);

    void onHeaders(Map<String, List<String>> headers);

    boolean onData(byte[] data, int size);

    void onRequestSent();

    void onResponse();

    void onFinish();

}

/*
 * Callbacks for DownloadUtils.downloadWithListener; false from a checking callback stops the
 * download, and onData's second argument carries the count of valid bytes.
 */
package com.allalix.hfs.yxrequest.utils;

import java.util.List;
import java.util.Map;

public interface OnDownloadListener {

    boolean onPrepare();

    boolean onResponseCode(int statusCode);

    boolean onHeaders(Map<String, List<String>> headerMap);

    boolean onData(byte[] data, int position);

    boolean shouldContinue();

    void onFailure();

    void onSuccess();

}

/*
 * Response envelope whose data holds one ProgressBlockDetail from the adapter package, null until
 * setData is called.
 */
package com.allalix.yuejuan.bean;

import com.allalix.yuejuan.adapter.ProgressBlockDetail;
import com.allalix.yuejuan.net.HttpResult;

public class ProgressDetailResult extends HttpResult {

    private ProgressBlockDetail data;

    public void setData(ProgressBlockDetail data) {
        this.data = data;
    }

    public ProgressBlockDetail getData() {
        return data;
    }
}

/*
 * Response envelope whose data field carries a single BlockInfo, on top of the shared HttpResult
 * fields.
 */
package com.allalix.yuejuan.bean;

import com.allalix.yuejuan.net.HttpResult;

public class BlockInfoResult extends HttpResult {

    private BlockInfo data;

    public void setData(BlockInfo data) {
        this.data = data;
    }

    public BlockInfo getData() {
        return data;
    }
}

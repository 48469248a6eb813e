/*
 * Response envelope whose data carries one YueJuanTask, null until setData is called.
 */
package com.allalix.yuejuan.bean;

import com.allalix.yuejuan.net.HttpResult;

public class YueJuanTaskResult extends HttpResult {

    private YueJuanTask data;

    public void setData(YueJuanTask data) {
        this.data = data;
    }

    public YueJuanTask getData() {
        return data;
    }
}

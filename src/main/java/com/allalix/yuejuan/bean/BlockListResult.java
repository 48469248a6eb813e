/*
 * Response envelope whose data is a list of BlockListItem from the adapter package; the list is
 * null until setData is called, and the getter hands back that same reference.
 */
package com.allalix.yuejuan.bean;

import com.allalix.yuejuan.adapter.BlockListItem;
import com.allalix.yuejuan.net.HttpResult;

import java.util.List;

public class BlockListResult extends HttpResult {

    private List<BlockListItem> data;

    public List<BlockListItem> getData() {
        return data;
    }

    public void setData(List<BlockListItem> data) {
        this.data = data;
    }
}

package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;
import java.util.List;

public class HistoryList implements Serializable {
    private int total;
    private List<HistoryItem> items;

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public List<HistoryItem> getItems() {
        return items;
    }

    public void setItems(List<HistoryItem> items) {
        this.items = items;
    }
}

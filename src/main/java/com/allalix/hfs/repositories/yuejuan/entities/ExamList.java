package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;
import java.util.List;

public class ExamList implements Serializable {
    private int totalPage;
    private List<ExamListItem> items;

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public List<ExamListItem> getItems() {
        return items;
    }

    public void setItems(List<ExamListItem> items) {
        this.items = items;
    }
}

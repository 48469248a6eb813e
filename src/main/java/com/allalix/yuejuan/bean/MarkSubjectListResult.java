/*
 * Response envelope whose data is a list of MarkSubjectItem; the list is null until setData is
 * called.
 */
package com.allalix.yuejuan.bean;

import com.allalix.yuejuan.net.HttpResult;

import java.util.List;

public class MarkSubjectListResult extends HttpResult {

    private List<MarkSubjectItem> data;

    public void setData(List<MarkSubjectItem> data) {
        this.data = data;
    }

    public List<MarkSubjectItem> getData() {
        return data;
    }
}

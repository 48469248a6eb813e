package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class YueJuanSystemNotice implements Serializable {
    private String notice;

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }
}

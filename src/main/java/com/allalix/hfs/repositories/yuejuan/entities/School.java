package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class School implements Serializable {
    private long schoolid;
    private String name;

    public long getSchoolid() {
        return schoolid;
    }

    public void setSchoolid(long schoolid) {
        this.schoolid = schoolid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class BlockList4Tab implements Serializable {
    private long id;
    private String name;
    private String mode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}

package com.allalix.hfs.repositories.teacher.entities.image;

import java.io.Serializable;

public class ChangAvatar implements Serializable {
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public ChangAvatar(String avatar) {
        this.avatar = avatar;
    }
}

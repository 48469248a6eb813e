package com.allalix.hfs.repositories.teacher.request;

import java.io.Serializable;

public class ModifyTeacherClassReq implements Serializable {
    private String id;
    private boolean visible;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }
}

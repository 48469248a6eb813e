/*
 * Carries two independent boolean flags that both start as true and change only through their
 * setters or deserialization; no logic links them.
 */
package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;

public class ScoreLimit implements Serializable{
    private boolean viewFlag = true;
    private boolean flag = true;

    public boolean isFlag() {
        return flag;
    }

    public boolean isViewFlag() {
        return viewFlag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public void setViewFlag(boolean viewFlag) {
        this.viewFlag = viewFlag;
    }
}

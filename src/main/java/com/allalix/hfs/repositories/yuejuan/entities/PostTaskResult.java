/*
 * Serializable bean with three int counts, remain, reviewed and finish, each starting at 0 and
 * changed only through its setter; no count is derived from the others.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class PostTaskResult implements Serializable {
    private int remain;
    private int reviewed;
    private int finish;

    public int getFinish() {
        return finish;
    }

    public int getRemain() {
        return remain;
    }

    public int getReviewed() {
        return reviewed;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setReviewed(int reviewed) {
        this.reviewed = reviewed;
    }
}

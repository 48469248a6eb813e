/*
 * A smaller progress summary of one block: its id, its name, its finished, remaining and total
 * counts, its mark mode and its allocation mode.
 */
package com.allalix.yuejuan.adapter;

import java.io.Serializable;

public class ProgressBlockItem implements Serializable{

    private int id;
    private String name;
    /**
     * The counts are nullable Integer values, and nothing here checks that finish plus remain
     * equals total.
     */
    private Integer finish;
    private Integer remain;
    private Integer total;
    /**
     * Uses the same types as markMode and allocateMode in BlockListItem, where the constants for
     * both are declared; the setters accept any value.
     */
    private int markMode;
    private String allocateMode;

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setFinish(Integer finish) {
        this.finish = finish;
    }

    public void setRemain(Integer remain) {
        this.remain = remain;
    }

    public void setTotal(Integer total) {
        this.total = total;
    }

    public void setMarkMode(int markMode) {
        this.markMode = markMode;
    }

    public void setAllocateMode(String allocateMode) {
        this.allocateMode = allocateMode;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Integer getFinish() {
        return finish;
    }

    public Integer getRemain() {
        return remain;
    }

    public Integer getTotal() {
        return total;
    }

    public int getMarkMode() {
        return markMode;
    }

    public String getAllocateMode() {
        return allocateMode;
    }
}

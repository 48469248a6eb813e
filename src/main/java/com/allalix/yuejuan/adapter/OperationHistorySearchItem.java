/*
 * Holds one entry of a history search: a zero-based index, a score, excellent and abnormal flags,
 * a type code and a location flag. getPageNumber turns the index into a one-based page number.
 */
package com.allalix.yuejuan.adapter;

import java.io.Serializable;

public class OperationHistorySearchItem implements Serializable {
    /**
     * These int codes sit beside the int type field, but setType does not restrict the field to
     * them.
     */
    public static final int EXCELLENT = 1;
    public static final int HARD = 2;
    public static final int  NORMAL = 3;
    private int index;
    private float score;
    private boolean isExcell;
    private boolean isAbnormal;
    private int type;
    private boolean isLocation = false;

    /**
     * Shifts the zero-based index up by one, so index 0 gives page 1 and index 4 gives page 5.
     */
    public int getPageNumber() {
        return index+1;
    }

    public void setIsExcell (boolean isExcell) {
        this.isExcell = isExcell;
    }

    public void setIsAbnormal (boolean isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public void setScore (float score) {
        this.score = score;
    }

    public void setIndex (int index) {
        this.index = index;
    }

    public float getScore() {
        return score;
    }

    public boolean isExcell() {
        return isExcell;
    }

    public boolean isAbnormal() {
        return isAbnormal;
    }

    public int getIndex() {
        return index;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

}

/*
 * Exam modes keyed by an integer code. The SerializedName annotations make Gson read and write
 * each constant as its code string, so "2" maps to WEN_LI.
 */
package com.allalix.hfs.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum ExamMode implements Serializable {
    @SerializedName("0")
    OTHER(0),
    @SerializedName("1")
    NORMAL(1),
    @SerializedName("2")
    WEN_LI(2),
    @SerializedName("3")
    THREE_ONE_TWO(3),
    @SerializedName("4")
    THREE_THREE(4);
    int code;

    ExamMode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

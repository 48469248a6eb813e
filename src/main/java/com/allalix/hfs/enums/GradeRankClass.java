/*
 * Gson maps the strings "1" through "5" to these constants, and getCode returns the same number as
 * an int.
 */
package com.allalix.hfs.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 年级排名所在的等级
 */
public enum GradeRankClass implements Serializable{

    @SerializedName("1")EXCELLENT(1),
    @SerializedName("2")GOOD(2),
    @SerializedName("3")MEDIUM(3),
    @SerializedName("4")NOT_GOOD(4),
    @SerializedName("5")BAD(5);

    int code;

    GradeRankClass(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

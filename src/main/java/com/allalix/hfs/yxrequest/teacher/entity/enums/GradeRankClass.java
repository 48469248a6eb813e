/*
 * Defines five grade-level performance tiers, each carrying its numeric code.
 */
package com.allalix.hfs.yxrequest.teacher.entity.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/* 1-年级优秀，2-年级良好，3-年级中等，4-年级不合格，5-年级差 */
public enum GradeRankClass implements Serializable{
    /**
     * The Gson serialized names "1" to "5" match each tier's code, so JSON carries the number and
     * not the constant name.
     */
    @SerializedName(value = "1")
    EXCELLENT(1),
    @SerializedName(value = "2")
    GOOD(2),
    @SerializedName(value = "3")
    MEDIUM(3),
    @SerializedName(value = "4")
    NOT_GOOD(4),
    @SerializedName(value = "5")
    BAD(5),

    ;

    int code;
    GradeRankClass(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

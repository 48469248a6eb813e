/*
 * Subject strength levels from 1 to 3, which Gson reads and writes as the strings "1" to "3".
 */
package com.allalix.hfs.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum SubjectWeakAdvantage implements Serializable {

    @SerializedName("1")
    ADVANTAGE(1),
    @SerializedName("2")
    NORMAL(2),
    @SerializedName("3")
    WEAK(3);

    private int code;

    SubjectWeakAdvantage(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}

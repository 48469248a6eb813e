/*
 * Subjective or objective question, which Gson reads and writes as "1" and "2".
 */
package com.allalix.hfs.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum  QuestionType implements Serializable {

    @SerializedName("1")
    SUBJECTIVE(1),//主观题

    @SerializedName("2")
    OBJECTIVE(2);//客观题

    int code;

    QuestionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

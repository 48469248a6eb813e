/*
 * Classifies questions as subjective (code 1) or objective (code 2).
 */
package com.allalix.hfs.yxrequest.teacher.entity.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum QuestionType  implements Serializable{
    /**
     * The Gson names mirror the codes.
     */
    @SerializedName(value = "1")
    SUBJECTIVE(1),
    @SerializedName(value = "2")
    OBJECTIVE(2),
    ;

    int code;
    QuestionType(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}

/*
 * Rates a subject as an advantage (1), normal (2) or weak (3).
 */
package com.allalix.hfs.yxrequest.teacher.entity.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum SubjectWeakAdvantage implements Serializable{
    /**
     * The Gson serialized names equal the codes, so JSON holds "1" to "3".
     */
    @SerializedName(value = "1")
    ADVANTAGE(1),
    @SerializedName(value = "2")
    NORMAL(2),
    @SerializedName(value = "3")
    WEAK(3),
    ;
    private int code;
    SubjectWeakAdvantage(int code){
        this.code = code;
    }
    public int getCode(){
        return this.code;
    }
}

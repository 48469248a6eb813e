/*
 * Defines four analysis questions offered as lettered options A to D, each phrased in two
 * versions.
 */
package com.allalix.hfs.yxrequest.teacher.entity.enums;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum NotMemberAnalysisSelection implements Serializable{
    /**
     * The Gson serialized name equals the code field, so JSON carries "1" to "4".
     */
    @SerializedName(value = "1")
    BEST_SUBJECT_EXCELLENT_LEVEL(1, "A","我哪科学得最好？","孩子哪科学得最好？"),
    @SerializedName(value = "2")
    WROST_SUBJECT_BAD_LEVEL(2, "B","我哪科问题最多？","孩子哪科问题最多？"),
    @SerializedName(value = "3")
    BEST_SIBJECT_SHINING_POINT(3, "C","我的优势学科有多好？","孩子的优势学科有多好？"),
    @SerializedName(value = "4")
    WROST_SUBJECT_BAD_POINT(4, "D","我的劣势学科有多弱？","孩子的劣势学科有多弱？"),
    ;
    /**
     * These fields are public and are read directly, since the enum has no getters. The student
     * wording asks in the first person and the parent wording asks about the child.
     */
    public  int code;
    public  String option;
    public  String student;

    public String parent;

    NotMemberAnalysisSelection(int code, String option, String student, String parent) {
        this.code = code;
        this.option = option;
        this.student = student;
        this.parent = parent;
    }
}

/*
 * Serializable pair of a class id string and an int concerned status, both stored and returned
 * unchanged; the status reads 0 until setConcernedStatus is called.
 */
package com.allalix.hfs.yxrequest.teacher.entity;

import java.io.Serializable;

public class Concerned implements Serializable {

    private String classId;
    private int concernedStatus;

    public String getClassId() {
        return classId;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getConcernedStatus() {
        return concernedStatus;
    }

    public void setConcernedStatus(int concernedStatus) {
        this.concernedStatus = concernedStatus;
    }

}

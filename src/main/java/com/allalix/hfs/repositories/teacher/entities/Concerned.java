/*
 * Pairs an int concern status with a class id in a serializable bean; the status is stored without
 * a range check and reads 0 until set.
 */
package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;

public class Concerned implements Serializable {

    private int concernedStatus;
    private String classId;

    public String getClassId() {
        return classId;
    }

    public int getConcernedStatus() {
        return concernedStatus;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setConcernedStatus(int concernedStatus) {
        this.concernedStatus = concernedStatus;
    }
}

/*
 * Serializable request body that carries a single int concernedStatus value, with a plain getter
 * and setter.
 */
package com.allalix.hfs.repositories.teacher.request;

import java.io.Serializable;

public class ConcernedStudentReq implements Serializable{

    private int concernedStatus;

    public int getConcernedStatus() {
        return concernedStatus;
    }

    public void setConcernedStatus(int concernedStatus) {
        this.concernedStatus = concernedStatus;
    }
}

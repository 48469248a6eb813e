/*
 * Serializable wrapper around one list of strings; the setter keeps the caller's list reference,
 * and the getter returns it, or null if it was never set.
 */
package com.allalix.hfs.yxrequest.teacher.entity;

import java.io.Serializable;
import java.util.List;

public class ConcernedStudent implements Serializable {

    private List<String> concernedStudents;

    public List<String> getConcernedStudents() {
        return concernedStudents;
    }

    public void setConcernedStudents(List<String> concernedStudents) {
        this.concernedStudents = concernedStudents;
    }

}

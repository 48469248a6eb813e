/*
 * Serializable wrapper whose single field holds an ExamList, null until set.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;

public class Exam implements Serializable{

    private ExamList exams;

    public ExamList getExams() {
        return exams;
    }

    public void setExams(ExamList exams) {
        this.exams = exams;
    }
}

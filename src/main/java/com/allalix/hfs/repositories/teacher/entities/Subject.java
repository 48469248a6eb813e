/*
 * Identifies a subject's exam paper by exam id, paper id, name and grading type; only the exam id
 * is normalised when it is set.
 */
package com.allalix.hfs.repositories.teacher.entities;

import android.text.TextUtils;

import java.io.Serializable;

public class Subject implements Serializable{

    String       examId;
    int          gradingType;
    String       paperId;
    String subjectName;

    public String getExamId() {
        return examId;
    }

    public int getGradingType() {
        return gradingType;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setExamId(String examId) {
        // TextUtils.isEmpty is true for null or "", so either one becomes "0"; any other value is
        // kept as given.
        if (!TextUtils.isEmpty(examId)) {
            this.examId = examId;
        } else {
            this.examId = "0";
        }
    }

    public void setGradingType(int gradingType) {
        this.gradingType = gradingType;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public Subject() {
    }

    /**
     * This constructor bypasses setExamId, so examId stays null here rather than becoming "0".
     */
    public Subject(String name, String id) {
        this.subjectName = name;
        this.paperId = id;
    }
}

/*
 * Serializable holder of a subject name, paper id and exam id, where only the exam id setter
 * applies a rule.
 */
package com.allalix.hfs.yxrequest.teacher;

import android.text.TextUtils;

import java.io.Serializable;

public class Subject implements Serializable {
    String subjectName;
    String paperId;
    String examId;

    public Subject() {
    }

    public Subject(String subjectName, String paperId) {
        this.subjectName = subjectName;
        this.paperId = paperId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getExamId() {
        return examId;
    }

    /**
     * TextUtils.isEmpty is true for null or a zero-length string, so setExamId(null) and
     * setExamId("") both store "0" while setExamId("123") stores "123"; neither constructor sets
     * examId, so it stays null until this is called.
     */
    public void setExamId(String examId) {
        if (!TextUtils.isEmpty(examId)) {
            this.examId = examId;
        } else {
            this.examId = "0";
        }
    }
}

/*
 * Describes one subject entry by numeric id, names, grade and a stage string, and defines six
 * string constants for the values of that stage field.
 */
package com.allalix.yuejuan.bean;

import java.io.Serializable;

public class MarkSubjectItem implements Serializable {

    /**
     * Stage values are plain strings rather than an enum, so setStage accepts any string; a value
     * outside these six constants is stored unchanged and matches none of them.
     */
    public static final String STAGE_SCANNING = "scanning";
    public static final String STAGE_CREATE = "createEnd";
    public static final String STAGE_PUBLISH = "publish";
    public static final String STAGE_MARKING = "marking";
    public static final String STAGE_MARK_PAUSE = "markPause";
    public static final String STAGE_MARK_END = "markEnd";

    /**
     * Defaults to 0 when never set, so an unset id cannot be told apart from an id of 0.
     */
    private int subjectId;

    private String subjectName;

    private String grade;

    private String subject;

    private String stage;

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getGrade() {
        return grade;
    }

    public String getSubject() {
        return subject;
    }

    public String getStage() {
        return stage;
    }
}

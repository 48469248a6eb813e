/*
 * Serializable holder for one exported paper: exam name, paper id, subject, url, a question count,
 * a duration and a time value. Each String getter turns null into an empty string, so callers can
 * concatenate or compare without null checks. Numeric fields stay zero until their setters run.
 */
package com.allalix.common.export.entity;

import java.io.Serializable;

public class ExportTaskPaperEntity implements Serializable {
    private int duration;
    /**
     * Starts as an empty string, but setExamName accepts null, so the getter below still has to
     * normalize it.
     */
    private String examName = "";
    private String paperId;
    private long questionNum;
    private String subject;
    private long time;
    private String url;

    public int getDuration() {
        return this.duration;
    }

    public String getExamName() {
        return this.examName == null ? "" : this.examName;
    }

    public String getPaperId() {
        // paperId, subject and url have no initial value, so before their setters run these
        // getters return an empty string.
        return this.paperId == null ? "" : this.paperId;
    }

    public long getQuestionNum() {
        return this.questionNum;
    }

    public String getSubject() {
        return this.subject == null ? "" : this.subject;
    }

    public long getTime() {
        return this.time;
    }

    public String getUrl() {
        return this.url == null ? "" : this.url;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setQuestionNum(long questionNum) {
        this.questionNum = questionNum;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}

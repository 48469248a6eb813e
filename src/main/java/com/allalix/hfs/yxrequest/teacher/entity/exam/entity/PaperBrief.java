/*
 * A short summary of one paper for a student: its id, subject, full marks, raw score and a
 * transScore. transScore is an int while score and manfen are floats, so it cannot hold a
 * fractional value. This class derives nothing from the other fields.
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import java.io.Serializable;

public class PaperBrief implements Serializable {
    private String paperId;
    private String subject;
    private float manfen;
    private float score;
    private int transScore;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public float getManfen() {
        return manfen;
    }

    public void setManfen(float manfen) {
        this.manfen = manfen;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public int getTransScore() {
        return transScore;
    }

    public void setTransScore(int transScore) {
        this.transScore = transScore;
    }
}

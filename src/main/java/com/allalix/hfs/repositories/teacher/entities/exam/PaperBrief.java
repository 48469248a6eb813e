/*
 * Bean carrying one paper's subject, id, gradingType and two score pairs: the current score with
 * manfen, and orgScore with orgManfen; accessors only read or write fields.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;

/**
 * 考试-学生答卷，单科
 */
public class PaperBrief implements Serializable {

    public int getGradingType() {
        return gradingType;
    }

    public float getManfen() {
        return manfen;
    }

    public float getOrgManfen() {
        return orgManfen;
    }

    public float getOrgScore() {
        return orgScore;
    }

    public String getPaperId() {
        return paperId;
    }

    public int getPaperSelectType() {
        return paperSelectType;
    }

    public float getScore() {
        return score;
    }

    public String getSubject() {
        return subject;
    }

    public int getTransScore() {
        return transScore;
    }

    public void setGradingType(int gradingType) {
        this.gradingType = gradingType;
    }

    public void setManfen(float manfen) {
        this.manfen = manfen;
    }

    public void setOrgManfen(float orgManfen) {
        this.orgManfen = orgManfen;
    }

    public void setOrgScore(float orgScore) {
        this.orgScore = orgScore;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setPaperSelectType(int paperSelectType) {
        this.paperSelectType = paperSelectType;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTransScore(int transScore) {
        this.transScore = transScore;
    }

    /**
     * {@link PaperOverView#gradingType }
     */
    private int gradingType;
    private float manfen;
    /**
     * orgManfen and orgScore are not derived from manfen and score, nor the other way round. Each
     * of the four is set on its own, and any left unset stays at 0.
     */
    private float orgManfen;
    private float orgScore;
    private String paperId;
    private int paperSelectType;
    private float score;
    private String subject;
    /**
     * transScore is an int while the other score fields are floats, so a fractional value has to
     * be converted by the caller before it is stored.
     */
    private int transScore;

}

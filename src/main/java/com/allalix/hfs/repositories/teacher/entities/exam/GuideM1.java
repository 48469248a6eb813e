/*
 * Stores one set of values: a GradeRankClass enum, a paper count, best and worst subject names
 * each with a number tied to it, and a float score and an int rank under the canRaise names.
 * Fields are written through void setters and read back unchanged; nothing here derives one field
 * from another.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import com.allalix.hfs.enums.GradeRankClass;

import java.io.Serializable;

/**
 * M1指导数据
 */
public class GuideM1 implements Serializable{
    private GradeRankClass gradeRankClass;
    private int paperNum;
    private String bestSubject;
    /**
     * This belongs with bestSubject, as worstSubjectExcellentQuestionNum belongs with
     * worstSubject; the class does not check that a subject string is set when its number is.
     */
    private float bestSubjectUnexpectLostScore;
    private String worstSubject;
    private int worstSubjectExcellentQuestionNum;
    /**
     * canRaiseScore is a float but canRaiseRank is an int, so the rank value holds whole numbers
     * only.
     */
    private float canRaiseScore;
    private int canRaiseRank;

    public String getBestSubject() {
        return bestSubject;
    }

    public float getBestSubjectUnexpectLostScore() {
        return bestSubjectUnexpectLostScore;
    }

    public int getCanRaiseRank() {
        return canRaiseRank;
    }

    public float getCanRaiseScore() {
        return canRaiseScore;
    }

    public GradeRankClass getGradeRankClass() {
        return gradeRankClass;
    }

    public int getPaperNum() {
        return paperNum;
    }

    public String getWorstSubject() {
        return worstSubject;
    }

    public int getWorstSubjectExcellentQuestionNum() {
        return worstSubjectExcellentQuestionNum;
    }

    public void setBestSubject(String bestSubject) {
        this.bestSubject = bestSubject;
    }

    public void setBestSubjectUnexpectLostScore(float bestSubjectUnexpectLostScore) {
        this.bestSubjectUnexpectLostScore = bestSubjectUnexpectLostScore;
    }

    public void setCanRaiseRank(int canRaiseRank) {
        this.canRaiseRank = canRaiseRank;
    }

    public void setCanRaiseScore(float canRaiseScore) {
        this.canRaiseScore = canRaiseScore;
    }

    public void setGradeRankClass(GradeRankClass gradeRankClass) {
        this.gradeRankClass = gradeRankClass;
    }

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }

    public void setWorstSubject(String worstSubject) {
        this.worstSubject = worstSubject;
    }

    public void setWorstSubjectExcellentQuestionNum(int worstSubjectExcellentQuestionNum) {
        this.worstSubjectExcellentQuestionNum = worstSubjectExcellentQuestionNum;
    }
}

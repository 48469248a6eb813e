/*
 * Stores an int gradeRank, a bestSubject name and three floats named contribution, unexpectLost
 * and difference, all through plain accessors.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;

/**
 * M3-D1指导数据
 */
public class GuideM3D1 implements Serializable{
    private int    gradeRank;
    private String bestSubject;
    private float  contribution;
    private float  unexpectLost;
    /**
     * difference is a stored float, not computed here from contribution, unexpectLost or any other
     * field, and nothing here keeps it non-negative.
     */
    private float  difference;

    public String getBestSubject() {
        return bestSubject;
    }

    public float getContribution() {
        return contribution;
    }

    public float getDifference() {
        return difference;
    }

    public int getGradeRank() {
        return gradeRank;
    }

    public float getUnexpectLost() {
        return unexpectLost;
    }

    public void setBestSubject(String bestSubject) {
        this.bestSubject = bestSubject;
    }

    public void setContribution(float contribution) {
        this.contribution = contribution;
    }

    public void setDifference(float difference) {
        this.difference = difference;
    }

    public void setGradeRank(int gradeRank) {
        this.gradeRank = gradeRank;
    }

    public void setUnexpectLost(float unexpectLost) {
        this.unexpectLost = unexpectLost;
    }
}

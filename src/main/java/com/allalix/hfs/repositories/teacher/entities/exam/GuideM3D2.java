/*
 * Follows the pattern of GuideM3D1 for a worst subject: an int gradeRank, a worstSubject name and
 * the floats contribution and difference, with no unexpectLost field.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;

public class GuideM3D2 implements Serializable{
    private int gradeRank;
    private float contribution;
    private String worstSubject;
    /**
     * Stored as given; no field in this class is derived from another.
     */
    private float difference;

    public float getContribution() {
        return contribution;
    }

    public float getDifference() {
        return difference;
    }

    public int getGradeRank() {
        return gradeRank;
    }

    public String getWorstSubject() {
        return worstSubject;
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

    public void setWorstSubject(String worstSubject) {
        this.worstSubject = worstSubject;
    }
}

/*
 * Describes one subject picked for a score gain: its name, the student's grade rank, the gap to a
 * target, the expected effect and a lost-score figure. All fields are set independently with no
 * checks, and gradeRank reads as 0 when it has never been set.
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import java.io.Serializable;

public class GuideM3D1 implements Serializable {
    private String bestSubject;//可提分科目名
    private int gradeRank;//年级排名
    private float difference;//与提分目标差距
    private float contribution;//可提分效果
    /**
     * Of the two similar classes, only this one carries unexpectLost; GuideM3D2 does not.
     */
    private float unexpectLost;//细分科目失分

    public String getBestSubject() {
        return bestSubject;
    }

    public void setBestSubject(String bestSubject) {
        this.bestSubject = bestSubject;
    }

    public int getGradeRank() {
        return gradeRank;
    }

    public void setGradeRank(int gradeRank) {
        this.gradeRank = gradeRank;
    }

    public float getDifference() {
        return difference;
    }

    public void setDifference(float difference) {
        this.difference = difference;
    }

    public float getContribution() {
        return contribution;
    }

    public void setContribution(float contribution) {
        this.contribution = contribution;
    }

    public float getUnexpectLost() {
        return unexpectLost;
    }

    public void setUnexpectLost(float unexpectLost) {
        this.unexpectLost = unexpectLost;
    }
}

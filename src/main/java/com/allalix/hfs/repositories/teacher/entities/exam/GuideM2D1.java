/*
 * Holds a best subject name, a float under the same UnexpectLostScore name used in GuideM1, and a
 * canRaiseScore float. It repeats three of GuideM1's field names but has no reference to that
 * class, and its values are stored as given.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;

public class GuideM2D1 implements Serializable{
    private String bestSubject;
    private float bestSubjectUnexpectLostScore;
    private float canRaiseScore;

    public String getBestSubject() {
        return bestSubject;
    }

    public float getBestSubjectUnexpectLostScore() {
        return bestSubjectUnexpectLostScore;
    }

    public float getCanRaiseScore() {
        return canRaiseScore;
    }

    public void setBestSubject(String bestSubject) {
        this.bestSubject = bestSubject;
    }

    public void setBestSubjectUnexpectLostScore(float bestSubjectUnexpectLostScore) {
        this.bestSubjectUnexpectLostScore = bestSubjectUnexpectLostScore;
    }

    public void setCanRaiseScore(float canRaiseScore) {
        this.canRaiseScore = canRaiseScore;
    }
}

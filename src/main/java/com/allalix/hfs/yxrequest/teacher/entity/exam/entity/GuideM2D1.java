/*
 * Holds three of the figures GuideM1 also carries (the best subject, its lost score and the
 * predicted score gain) as a smaller separate object. Nothing copies these values between the two
 * classes, so each object must be filled on its own.
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import java.io.Serializable;

public class GuideM2D1 implements Serializable {
    private String bestSubject;// 年级最优科目
    private float bestSubjectUnexpectLostScore;// 年级最优科目失分
    private float canRaiseScore;// 可提分预测分数

    public String getBestSubject() {
        return bestSubject;
    }

    public void setBestSubject(String bestSubject) {
        this.bestSubject = bestSubject;
    }

    public float getBestSubjectUnexpectLostScore() {
        return bestSubjectUnexpectLostScore;
    }

    public void setBestSubjectUnexpectLostScore(float bestSubjectUnexpectLostScore) {
        this.bestSubjectUnexpectLostScore = bestSubjectUnexpectLostScore;
    }

    public float getCanRaiseScore() {
        return canRaiseScore;
    }

    public void setCanRaiseScore(float canRaiseScore) {
        this.canRaiseScore = canRaiseScore;
    }
}

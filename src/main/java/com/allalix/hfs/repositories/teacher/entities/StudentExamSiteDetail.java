/*
 * Holds per-item scoring figures plus a question list, and orders instances by the diff field so
 * that a list of them can be sorted.
 */
package com.allalix.hfs.repositories.teacher.entities;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class StudentExamSiteDetail implements Serializable, Comparable<StudentExamSiteDetail> {

    private float classScoringRate;
    private float diff;
    private String id;
    private String name;
    /**
     * The getter and setter pass this list reference through directly, so changes a caller makes
     * to it show up in this object.
     */
    private List<PaperDetail> questions;
    private float scoringRate;

    public StudentExamSiteDetail() {
    }

    public float getClassScoringRate() {
        return classScoringRate;
    }

    public float getDiff() {
        return diff;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PaperDetail> getQuestions() {
        return questions;
    }

    public float getScoringRate() {
        return scoringRate;
    }

    public void setClassScoringRate(float classScoringRate) {
        this.classScoringRate = classScoringRate;
    }

    public void setDiff(float diff) {
        this.diff = diff;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setQuestions(List<PaperDetail> questions) {
        this.questions = questions;
    }

    public void setScoringRate(float scoringRate) {
        this.scoringRate = scoringRate;
    }

    /**
     * Orders by diff ascending, using the sign of the difference: diff 0.2 against 0.5 gives -0.3,
     * so the method returns -1 and that item sorts first. If either diff is NaN, both tests fail
     * and the method returns 0.
     */
    @Override
    public int compareTo(@NonNull StudentExamSiteDetail studentExamSiteDetail) {
        if (diff - studentExamSiteDetail.diff < 0) {
            return -1;
        } else if (diff - studentExamSiteDetail.diff > 0) {
            return 1;
        } else {
            return 0;
        }
    }
}

/*
 * Describes one item's scoring rate beside the class rate, with a difference value and an optional
 * list of question details, and sorts naturally by that difference.
 */
package com.allalix.hfs.yxrequest.teacher.entity;

import android.support.annotation.NonNull;

import java.io.Serializable;
import java.util.List;

public class StudentExamSiteDetail implements Serializable, Comparable<StudentExamSiteDetail> {
    /**
     * scoringRate : 80.5
     * diff : 10.5
     * classScoringRate : 70
     */
    private float diff;
    private String id;
    private String name;
    private float scoringRate;
    private float classScoringRate;

    public float getDiff() {
        return diff;
    }

    public void setDiff(float diff) {
        this.diff = diff;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScoringRate() {
        return scoringRate;
    }

    public void setScoringRate(float scoringRate) {
        this.scoringRate = scoringRate;
    }

    public float getClassScoringRate() {
        return classScoringRate;
    }

    public void setClassScoringRate(float classScoringRate) {
        this.classScoringRate = classScoringRate;
    }

    /**
     * Stays null until set; unlike QuestionOverview.getPapers, there is no empty-list default.
     */
    private List<PaperDetail> questions;

    public List<PaperDetail> getQuestions() {
        return questions;
    }

    public void setQuestions(List<PaperDetail> questions) {
        this.questions = questions;
    }

    @Override
    public int compareTo(@NonNull StudentExamSiteDetail o) {
        // Orders by diff ascending using only the sign of the subtraction. For example, diff 10.5
        // against 3.0 gives 7.5, so this object sorts after the other. Equal diffs give 0 whatever
        // the ids, and a NaN diff fails both tests and also gives 0.
        if (diff - o.diff < 0)
            return -1;
        else if (diff - o.diff > 0)
            return 1;
        return 0;
    }
}

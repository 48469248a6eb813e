/*
 * Holds per-question results for one paper together with a beat rate and per-type stats. The
 * setters return this so calls chain, e.g. new
 * QuestionDetailAnalysis().setPaperBeatRate(0.8f).setQuestionDetail(list).
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;
import java.util.List;

/**
 * 小题具体分析
 */
public class QuestionDetailAnalysis implements Serializable {

    public float getPaperBeatRate() {
        return paperBeatRate;
    }

    public List<QuestionDetail> getQuestionDetail() {
        return questionDetail;
    }

    public List<QuestionTypeStat> getQuestionTypeStat() {
        return questionTypeStat;
    }

    public QuestionDetailAnalysis setPaperBeatRate(float paperBeatRate) {
        this.paperBeatRate = paperBeatRate;
        return this;
    }

    public QuestionDetailAnalysis setQuestionDetail(List<QuestionDetail> questionDetail) {
        this.questionDetail = questionDetail;
        return this;
    }

    public QuestionDetailAnalysis setQuestionTypeStat(List<QuestionTypeStat> questionTypeStat) {
        this.questionTypeStat = questionTypeStat;
        return this;
    }

    /**
     * Non-static inner class: each instance keeps a reference to an enclosing
     * QuestionDetailAnalysis, so it is created as outer.new QuestionTypeStat(). Java serialization
     * writes that outer object too, and the fields have no accessors.
     */
    public class QuestionTypeStat implements Serializable {
        private float lost;
        private float total;
        private String type;
    }
    private float paperBeatRate;

    private List<QuestionDetail> questionDetail;

    private List<QuestionTypeStat> questionTypeStat;


}

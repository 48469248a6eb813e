/*
 * Holds a paper's beat rate, a loss summary per question type and per-question details. Its
 * setters return this, so calls can be chained, as in new
 * QuestionDetailAnalysis().setPaperBeatRate(0.8f).setQuestionDetail(list).
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import java.io.Serializable;
import java.util.List;

public class QuestionDetailAnalysis implements Serializable {
    private float paperBeatRate;//试卷击败率

    private List<QuestionTypeStat> questionTypeStat;//题型统计

    private List<QuestionDetail> questionDetail;


    public float getPaperBeatRate() {
        return paperBeatRate;
    }

    public QuestionDetailAnalysis setPaperBeatRate(float paperBeatRate) {
        this.paperBeatRate = paperBeatRate;
        return this;
    }

    public List<QuestionTypeStat> getQuestionTypeStat() {
        return questionTypeStat;
    }

    public QuestionDetailAnalysis setQuestionTypeStat(List<QuestionTypeStat> questionTypeStat) {
        this.questionTypeStat = questionTypeStat;
        return this;
    }

    public List<QuestionDetail> getQuestionDetail() {
        return questionDetail;
    }

    public QuestionDetailAnalysis setQuestionDetail(List<QuestionDetail> questionDetail) {
        this.questionDetail = questionDetail;
        return this;
    }

    /**
     * Not static, so each instance needs an enclosing QuestionDetailAnalysis and is made with
     * outer.new QuestionTypeStat(). Serializing one also serializes that outer object.
     */
    public class QuestionTypeStat implements Serializable {
        public String type;
        public float lost;
        public float total;
    }
}

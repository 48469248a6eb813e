/*
 * Carries one question's scores for a single student: the question's full marks, the student's own
 * score and two averages for comparison, one for the same score band and one for the whole school.
 * It is a plain holder whose setters store values unchanged, and unset floats read as 0, so a
 * missing score cannot be told apart from a real zero.
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import java.io.Serializable;

public class ExamPaperQuestionScore implements Serializable {
    private String questionId;// 题目id
    private String questionName;// 题目名称
    private float manfen;// 题目满分
    private float myScore;// 我的得分
    private float sameGroupAvgScore;// 同成绩段得分
    private float schoolAvgScore;// 全校得分

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public float getManfen() {
        return manfen;
    }

    public void setManfen(float manfen) {
        this.manfen = manfen;
    }

    public float getMyScore() {
        return myScore;
    }

    public void setMyScore(float myScore) {
        this.myScore = myScore;
    }

    public float getSameGroupAvgScore() {
        return sameGroupAvgScore;
    }

    public void setSameGroupAvgScore(float sameGroupAvgScore) {
        this.sameGroupAvgScore = sameGroupAvgScore;
    }

    public float getSchoolAvgScore() {
        return schoolAvgScore;
    }

    public void setSchoolAvgScore(float schoolAvgScore) {
        this.schoolAvgScore = schoolAvgScore;
    }
}

/*
 * Holds the result for one question: an id and a name, the float myScore next to manfen, and a
 * school average score and a same-group average score.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;

public class ExamPaperQuestionScore implements Serializable{
    /**
     * questionId and questionName are separate strings, and nothing here keeps them consistent
     * with each other.
     */
    private String questionId;
    private String questionName;
    /**
     * myScore and the two average scores are plain floats; this class does not check that any of
     * them stays between 0 and manfen.
     */
    private float  myScore;
    private float manfen;
    private float  schoolAvgScore;
    private float  sameGroupAvgScore;

    public float getManfen() {
        return manfen;
    }

    public float getMyScore() {
        return myScore;
    }

    public String getQuestionId() {
        return questionId;
    }

    public String getQuestionName() {
        return questionName;
    }

    public float getSameGroupAvgScore() {
        return sameGroupAvgScore;
    }

    public float getSchoolAvgScore() {
        return schoolAvgScore;
    }

    public void setManfen(float manfen) {
        this.manfen = manfen;
    }

    public void setMyScore(float myScore) {
        this.myScore = myScore;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
    }

    public void setQuestionName(String questionName) {
        this.questionName = questionName;
    }

    public void setSameGroupAvgScore(float sameGroupAvgScore) {
        this.sameGroupAvgScore = sameGroupAvgScore;
    }

    public void setSchoolAvgScore(float schoolAvgScore) {
        this.schoolAvgScore = schoolAvgScore;
    }
}

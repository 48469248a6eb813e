/*
 * Holds one question's score line: its key, its title, the full marks and the actual score, all as
 * strings, plus flags for full and zero scores.
 */
package com.allalix.yuejuan.adapter;

import java.io.Serializable;

public class OperationSubjectItem implements Serializable {

    private String key; //试题题号
    private String title; //题号
    /**
     * Scores are kept as text, so numeric comparison or arithmetic needs parsing first.
     */
    private String maxScore; //满分
    private String currentScore; //实际得分
    /**
     * Both flags are set apart from the score strings; nothing here compares currentScore with
     * maxScore, so callers must keep them in step.
     */
    private boolean isFull; //是否是满分
    private boolean isZero; //是否是0分

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public String getMaxScore() {
        return maxScore;
    }

    public String getCurrentScore() {
        return currentScore;
    }

    public boolean isFull() {
        return isFull;
    }

    public boolean isZero() {
        return isZero;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setMaxScore(String maxScore) {
        this.maxScore = maxScore;
    }

    public void setCurrentScore(String currentScore) {
        this.currentScore = currentScore;
    }

    public void setIsFull(boolean isFull) {
        this.isFull = isFull;
    }

    public void setIsZero(boolean isZero) {
        this.isZero = isZero;
    }
}

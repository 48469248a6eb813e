/*
 * Serializable bean holding one entry's name, index, score, answer key, four boolean flags, review
 * mode and type. Every method is a plain getter or setter with no checks, so any value, including
 * a null string, is kept as given.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class HistoryItem implements Serializable {
    private String name;
    private int index;
    private float score;
    private String answerKey;
    private boolean isAbnormal;
    private boolean isExcell;
    /**
     * Set to false explicitly, which is the same as the default for a boolean field, so a new item
     * starts with both flags off.
     */
    private boolean isLocation = false;
    private boolean isNewTask = false;
    private int reviewMode;

    /**
     * Three int constants held with the class; nothing in this class compares them against type or
     * reviewMode, so any int may be stored in those fields.
     */
    public final static int NORMAL = 3;
    public final static int HARD = 2;
    public final static int EXCELLENT = 1;


    private int type;

    public String getAnswerKey() {
        return answerKey;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the same index field as getIndex, so setIndex also changes the page number; there is
     * no separate page field.
     */
    public int getPageNumber() {
        return index;
    }

    public int getReviewMode() {
        return reviewMode;
    }

    public float getScore() {
        return score;
    }

    public int getType() {
        return type;
    }

    public boolean isAbnormal() {
        return isAbnormal;
    }

    public boolean isExcell() {
        return isExcell;
    }

    public boolean isLocation() {
        return isLocation;
    }

    public boolean isNewTask() {
        return isNewTask;
    }

    public void setAnswerKey(String answerKey) {
        this.answerKey = answerKey;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIsAbnormal(boolean isAbnormal) {
        this.isAbnormal = isAbnormal;
    }

    public void setIsExcell(boolean isExcell) {
        this.isExcell = isExcell;
    }

    public void setIsLocation(boolean isLocation) {
        this.isLocation = isLocation;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNewTask(boolean newTask) {
        isNewTask = newTask;
    }

    public void setReviewMode(int reviewMode) {
        this.reviewMode = reviewMode;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setType(int type) {
        this.type = type;
    }
}

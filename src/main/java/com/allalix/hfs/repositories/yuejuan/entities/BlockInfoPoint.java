package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class BlockInfoPoint implements Serializable {
    private String key;
    private String name;
    private float score;
    private float point;
    private boolean pointed;
    private boolean changePoint;
    private float scoreStep;
    private float[] specificSteps;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getPoint() {
        return point;
    }

    public void setPoint(float point) {
        this.point = point;
    }

    public boolean isPointed() {
        return pointed;
    }

    public void setPointed(boolean pointed) {
        this.pointed = pointed;
    }

    public boolean isChangePoint() {
        return changePoint;
    }

    public void setChangePoint(boolean changePoint) {
        this.changePoint = changePoint;
    }

    public float getScoreStep() {
        return scoreStep;
    }

    public void setScoreStep(float scoreStep) {
        this.scoreStep = scoreStep;
    }

    public float[] getSpecificSteps() {
        return specificSteps;
    }

    public void setSpecificSteps(float[] specificSteps) {
        this.specificSteps = specificSteps;
    }
}

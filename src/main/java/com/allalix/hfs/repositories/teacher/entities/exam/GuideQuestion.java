package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;

public class GuideQuestion implements Serializable {
    private String name;
    private float score;
    private float manfen;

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

    public float getManfen() {
        return manfen;
    }

    public void setManfen(float manfen) {
        this.manfen = manfen;
    }
}

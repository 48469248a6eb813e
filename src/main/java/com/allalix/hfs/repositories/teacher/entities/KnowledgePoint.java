package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;

public class KnowledgePoint implements Serializable {
    private String id;
    private String name;
    private float score;
    private float manfen;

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

package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class Score implements Serializable {

    private String key;
    private String name;
    private float score;

    public void setName(String name) {
        this.name = name;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getName() {
        return name;
    }

    public String getKey() {
        return key;
    }

    public float getScore() {
        return score;
    }
}

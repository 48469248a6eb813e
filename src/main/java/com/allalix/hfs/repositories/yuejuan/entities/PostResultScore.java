package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class PostResultScore implements Serializable {
    private String key;
    private float score;

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }
}

/*
 * Stores a float fujiatiScore, a float originalScore and an int policy behind plain getters and
 * setters.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FuJiaTi implements Serializable {

    /**
     * Under Gson, this field is read from and written to the JSON key "fujiati" instead of its
     * Java name.
     */
    @SerializedName("fujiati")
    private float fujiatiScore;

    private float originalScore;

    private int policy;

    public float getFujiatiScore() {
        return fujiatiScore;
    }

    public float getOriginalScore() {
        return originalScore;
    }

    public int getPolicy() {
        return policy;
    }

    public void setFujiatiScore(float fujiatiScore) {
        this.fujiatiScore = fujiatiScore;
    }

    public void setOriginalScore(float originalScore) {
        this.originalScore = originalScore;
    }

    public void setPolicy(int policy) {
        this.policy = policy;
    }
}

/*
 * Serializable holder for two float averages, one for a block and one for a teacher; each reads 0
 * until set, so an unset value looks like a zero average.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class BlockAverageScore implements Serializable{

    private float blockAvgScore;
    private float teacherAvgScore;

    public float getBlockAvgScore() {
        return blockAvgScore;
    }

    public float getTeacherAvgScore() {
        return teacherAvgScore;
    }

    public void setBlockAvgScore(float blockAvgScore) {
        this.blockAvgScore = blockAvgScore;
    }

    public void setTeacherAvgScore(float teacherAvgScore) {
        this.teacherAvgScore = teacherAvgScore;
    }
}

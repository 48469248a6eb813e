/*
 * Stores the class and grade highest scores, a pass rate, an excellent rate and a list of strings
 * named improveClass, all set and read through plain accessors.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;
import java.util.List;

public class GossipReportsOverview implements Serializable{
    private float classHighestScore;
    private float gradeHighestScore;
    /**
     * Both rates are floats stored as given; the class does not fix whether they are fractions or
     * percentages.
     */
    private float passRate;
    private float excellentRate;
    /**
     * Stays null until set, and the getter returns the stored list itself.
     */
    private List<String> improveClass;

    public float getClassHighestScore() {
        return classHighestScore;
    }

    public float getExcellentRate() {
        return excellentRate;
    }

    public float getGradeHighestScore() {
        return gradeHighestScore;
    }

    public List<String> getImproveClass() {
        return improveClass;
    }

    public float getPassRate() {
        return passRate;
    }

    public void setClassHighestScore(float classHighestScore) {
        this.classHighestScore = classHighestScore;
    }

    public void setExcellentRate(float excellentRate) {
        this.excellentRate = excellentRate;
    }

    public void setGradeHighestScore(float gradeHighestScore) {
        this.gradeHighestScore = gradeHighestScore;
    }

    public void setImproveClass(List<String> improveClass) {
        this.improveClass = improveClass;
    }

    public void setPassRate(float passRate) {
        this.passRate = passRate;
    }
}

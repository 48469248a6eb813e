/*
 * Groups headline figures for a report: the highest scores in the class and the grade, the
 * excellent and pass rates, and a list of classes that improved. Values are stored exactly as set,
 * with no range check on the rates; improveClass keeps the caller's list reference rather than a
 * copy.
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import java.io.Serializable;
import java.util.List;

public class GossipReportsOverview implements Serializable {

    private float classHighestScore;// 班级最高分
    private float gradeHighestScore;// 年级最高分
    private float excellentRate;// 优秀率
    private float passRate;// 及格率
    /**
     * An unset list is null, not empty, so callers that iterate it must check for null first.
     */
    private List<String> improveClass;// 进步班级

    public float getClassHighestScore() {
        return classHighestScore;
    }

    public void setClassHighestScore(float classHighestScore) {
        this.classHighestScore = classHighestScore;
    }

    public float getGradeHighestScore() {
        return gradeHighestScore;
    }

    public void setGradeHighestScore(float gradeHighestScore) {
        this.gradeHighestScore = gradeHighestScore;
    }

    public float getExcellentRate() {
        return excellentRate;
    }

    public void setExcellentRate(float excellentRate) {
        this.excellentRate = excellentRate;
    }

    public float getPassRate() {
        return passRate;
    }

    public void setPassRate(float passRate) {
        this.passRate = passRate;
    }

    public List<String> getImproveClass() {
        return improveClass;
    }

    public void setImproveClass(List<String> improveClass) {
        this.improveClass = improveClass;
    }
}

package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;
import java.util.List;

public class SameGroupAnalysis implements Serializable {
    private float score;
    private float originalScore;
    private int classRank;
    private int gradeRank;
    private int allRank;
    private float classAvg;
    private float gradeAvg;
    private float allAvg;
    private int myGradeIndex;
    private List<Group> groups;

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getOriginalScore() {
        return originalScore;
    }

    public void setOriginalScore(float originalScore) {
        this.originalScore = originalScore;
    }

    public int getClassRank() {
        return classRank;
    }

    public void setClassRank(int classRank) {
        this.classRank = classRank;
    }

    public int getGradeRank() {
        return gradeRank;
    }

    public void setGradeRank(int gradeRank) {
        this.gradeRank = gradeRank;
    }

    public int getAllRank() {
        return allRank;
    }

    public void setAllRank(int allRank) {
        this.allRank = allRank;
    }

    public float getClassAvg() {
        return classAvg;
    }

    public void setClassAvg(float classAvg) {
        this.classAvg = classAvg;
    }

    public float getGradeAvg() {
        return gradeAvg;
    }

    public void setGradeAvg(float gradeAvg) {
        this.gradeAvg = gradeAvg;
    }

    public float getAllAvg() {
        return allAvg;
    }

    public void setAllAvg(float allAvg) {
        this.allAvg = allAvg;
    }

    public int getMyGradeIndex() {
        return myGradeIndex;
    }

    public void setMyGradeIndex(int myGradeIndex) {
        this.myGradeIndex = myGradeIndex;
    }

    public List<Group> getGroups() {
        return groups;
    }

    public void setGroups(List<Group> groups) {
        this.groups = groups;
    }

    public static class Group implements Serializable {
        private float min;
        private float max;
        private int classStuNum;
        private int gradeStuNum;

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public int getClassStuNum() {
            return classStuNum;
        }

        public void setClassStuNum(int classStuNum) {
            this.classStuNum = classStuNum;
        }

        public int getGradeStuNum() {
            return gradeStuNum;
        }

        public void setGradeStuNum(int gradeStuNum) {
            this.gradeStuNum = gradeStuNum;
        }
    }
}

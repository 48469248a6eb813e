/*
 * Describes how one exam went in one subject. It holds the exam's identity, type and event time, a
 * list of per-class ClassesBean entries, and a GradeBean with the grade-wide average. All three
 * classes are serializable holders with plain accessors and no logic. Nothing links the class
 * averages to the grade average or keeps the classes list in rank order. allPublished starts at
 * the int value of AllPublishedStatus.ALL_PUBLISHED.
 */
package com.allalix.hfs.repositories.teacher.entities;

import com.allalix.hfs.enums.AllPublishedStatus;

import java.io.Serializable;
import java.util.List;

/**
 * Description：学科-考试趋势
 *
 */

public class SubjectExamTrend implements Serializable {

    /**
     * Kept as an int taken from the enum at construction, and setAllPublished stores any int
     * without checking it against AllPublishedStatus.
     */
    private int allPublished = AllPublishedStatus.ALL_PUBLISHED.getValue();
    /**
     * Null until setClasses is called; getClasses returns it unchanged, with no empty-list
     * fallback.
     */
    private List<ClassesBean> classes;
    private long eventTime;
    private long examId;
    private String examName;
    private int examType;
    /**
     * Null until setGrade is called, so getGrade().getAvgScore() throws NullPointerException on an
     * object that never got a GradeBean.
     */
    private GradeBean grade;
    private float manfen;
    private String paperGrade;

    public int getAllPublished() {
        return allPublished;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public long getEventTime() {
        return eventTime;
    }

    public long getExamId() {
        return examId;
    }

    public String getExamName() {
        return examName;
    }

    public int getExamType() {
        return examType;
    }

    public GradeBean getGrade() {
        return grade;
    }

    public float getManfen() {
        return manfen;
    }

    public String getPaperGrade() {
        return paperGrade;
    }

    public void setAllPublished(int allPublished) {
        this.allPublished = allPublished;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public void setGrade(GradeBean grade) {
        this.grade = grade;
    }

    public void setManfen(float manfen) {
        this.manfen = manfen;
    }

    public void setPaperGrade(String paperGrade) {
        this.paperGrade = paperGrade;
    }

    /**
     * One class's figures for the exam: its average score, the rank of that average, a className
     * and a topGrade50 count, all stored as given.
     */
    public static class ClassesBean implements Serializable {
        /**
         * Averages are double here while manfen on the outer class is float, so comparing them
         * mixes the two types.
         */
        private double avgScore;
        private int avgScoreRank;
        private String className;
        private int topGrade50;

        public double getAvgScore() {
            return avgScore;
        }

        public int getAvgScoreRank() {
            return avgScoreRank;
        }

        public String getClassName() {
            return className;
        }

        public int getTopGrade50() {
            return topGrade50;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }

        public void setAvgScoreRank(int avgScoreRank) {
            this.avgScoreRank = avgScoreRank;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public void setTopGrade50(int topGrade50) {
            this.topGrade50 = topGrade50;
        }
    }

    /**
     * Wraps a single grade-wide average, kept as its own object so that the outer grade field can
     * be null when no grade figure was supplied.
     */
    public static class GradeBean implements Serializable {
        private double avgScore;

        public double getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(double avgScore) {
            this.avgScore = avgScore;
        }
    }
}

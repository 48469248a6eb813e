/*
 * Groups exam settings at three scopes: a list for exams, a list for grades and one global entry,
 * all using the same ExamConfig shape. The holder only stores them; it neither merges the scopes
 * nor chooses between them, so callers decide which one applies. Both lists and the global entry
 * stay null until set.
 */
package com.allalix.hfs.yxrequest.teacher.entity.config.entity;

import java.io.Serializable;
import java.util.List;

public class ExamConfigList implements Serializable {

    /**
     * Nothing here indexes these lists by examId or grade, so finding the entry for one exam means
     * scanning the list.
     */
    private List<ExamConfig> examConfigs;
    private List<ExamConfig> gradeConfigs;
    private ExamConfig globalConfig;


    public List<ExamConfig> getExamConfigs() {
        return examConfigs;
    }

    public void setExamConfigs(List<ExamConfig> examConfigs) {
        this.examConfigs = examConfigs;
    }

    public List<ExamConfig> getGradeConfigs() {
        return gradeConfigs;
    }

    public void setGradeConfigs(List<ExamConfig> gradeConfigs) {
        this.gradeConfigs = gradeConfigs;
    }

    public ExamConfig getGlobalConfig() {
        return globalConfig;
    }

    public void setGlobalConfig(ExamConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    /**
     * Holds one set of settings as int fields. An unset field reads 0, so code cannot tell an
     * absent value from an explicit 0.
     */
    public static class ExamConfig implements Serializable {


        /**
         * This examId is a long, while AdData.Data holds examId as a String, so matching the two
         * needs a conversion.
         */
        private long examId;
        private String grade;
        private int onlyPaperAnalysisAllow;
        private int studentScore;
        private int classRank;

        private int gradeRank;
        private int classScoreStat;

        private int gradeScoreStat;

        public long getExamId() {
            return examId;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }

        public String getGrade() {
            return grade;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public int getOnlyPaperAnalysisAllow() {
            return onlyPaperAnalysisAllow;
        }

        public void setOnlyPaperAnalysisAllow(int onlyPaperAnalysisAllow) {
            this.onlyPaperAnalysisAllow = onlyPaperAnalysisAllow;
        }

        public int getStudentScore() {
            return studentScore;
        }

        public void setStudentScore(int studentScore) {
            this.studentScore = studentScore;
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

        public int getClassScoreStat() {
            return classScoreStat;
        }

        public void setClassScoreStat(int classScoreStat) {
            this.classScoreStat = classScoreStat;
        }

        public int getGradeScoreStat() {
            return gradeScoreStat;
        }

        public void setGradeScoreStat(int gradeScoreStat) {
            this.gradeScoreStat = gradeScoreStat;
        }

    }
}

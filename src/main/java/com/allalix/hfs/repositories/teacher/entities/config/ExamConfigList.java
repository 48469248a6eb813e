/*
 * Groups exam settings at three levels: one global ExamConfig, a list of grade configs and a list
 * of exam configs, together with an AI settings object. Each ExamConfig holds an exam id, a grade
 * string and int values for class and grade score statistics, ranks, paper-only analysis and
 * student score. The code here only stores these values and does not pick between the levels. The
 * two lists stay null until they are set, while ai is created when the object is built.
 */
package com.allalix.hfs.repositories.teacher.entities.config;

import java.io.Serializable;
import java.util.List;

public class ExamConfigList implements Serializable {
    private ExamConfig globalConfig;
    private List<ExamConfig> gradeConfigs;
    private List<ExamConfig> examConfigs;

    /**
     * Created with the object and has no setter, so for an instance built by its constructor getAi
     * returns this same object, and callers change it through its own setters.
     */
    private AI ai = new AI();

    public AI getAi() {
        return ai;
    }

    public List<ExamConfig> getExamConfigs() {
        return examConfigs;
    }

    public ExamConfig getGlobalConfig() {
        return globalConfig;
    }

    public List<ExamConfig> getGradeConfigs() {
        return gradeConfigs;
    }

    public void setExamConfigs(List<ExamConfig> examConfigs) {
        this.examConfigs = examConfigs;
    }

    public void setGlobalConfig(ExamConfig globalConfig) {
        this.globalConfig = globalConfig;
    }

    public void setGradeConfigs(List<ExamConfig> gradeConfigs) {
        this.gradeConfigs = gradeConfigs;
    }

    public static class ExamConfig implements Serializable {
        private long examId;
        private String grade;
        private int classScoreStat;
        private int gradeScoreStat;
        /**
         * classRank, gradeRank and onlyPaperAnalysisAllow are set to 0, which is also the default
         * for an int field, so an unset config reads 0 for each.
         */
        private int classRank = 0;
        private int gradeRank = 0;
        private int onlyPaperAnalysisAllow = 0;
        private int studentScore;

        public int getClassRank() {
            return classRank;
        }

        public int getClassScoreStat() {
            return classScoreStat;
        }

        public long getExamId() {
            return examId;
        }

        public String getGrade() {
            return grade;
        }

        public int getGradeRank() {
            return gradeRank;
        }

        public int getGradeScoreStat() {
            return gradeScoreStat;
        }

        public int getOnlyPaperAnalysisAllow() {
            return onlyPaperAnalysisAllow;
        }

        public int getStudentScore() {
            return studentScore;
        }

        public void setClassRank(int classRank) {
            this.classRank = classRank;
        }

        public void setClassScoreStat(int classScoreStat) {
            this.classScoreStat = classScoreStat;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }

        public void setGrade(String grade) {
            this.grade = grade;
        }

        public void setGradeRank(int gradeRank) {
            this.gradeRank = gradeRank;
        }

        public void setGradeScoreStat(int gradeScoreStat) {
            this.gradeScoreStat = gradeScoreStat;
        }

        public void setOnlyPaperAnalysisAllow(int onlyPaperAnalysisAllow) {
            this.onlyPaperAnalysisAllow = onlyPaperAnalysisAllow;
        }

        public void setStudentScore(int studentScore) {
            this.studentScore = studentScore;
        }
    }

    /**
     * A new instance starts with a fixed non-empty name and show set to false. setName(null) is
     * accepted, and getName then returns "" instead of null.
     */
    public static class AI implements Serializable {
        private String name = "deepseek";
        private boolean show = false;

        public String getName() {
            return name == null ? "" : name;
        }

        public boolean isShow() {
            return show;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setShow(boolean show) {
            this.show = show;
        }
    }
}

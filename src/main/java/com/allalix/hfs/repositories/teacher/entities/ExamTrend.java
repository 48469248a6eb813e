package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class ExamTrend implements Serializable {
    private List<ExamsBean> exams;

    public List<ExamsBean> getExams() {
        return exams;
    }

    public void setExams(List<ExamsBean> exams) {
        this.exams = exams;
    }

    public static class ExamsBean implements Serializable {
        private long examId;
        private String examName;
        private int examType;
        private long eventTime;
        private int mode;
        private int allPublished;
        private int papersAllPublished;
        private String paperGrade;
        private GradeBean grade;
        private List<ClassesBean> classes;
        private List<GroupBean> groups;
        private List<GroupBean> gradeGroups;
        private boolean pointViewFlag;

        public boolean isPointViewFlag() {
            return pointViewFlag;
        }

        public void setPointViewFlag(boolean pointViewFlag) {
            this.pointViewFlag = pointViewFlag;
        }

        public long getExamId() {
            return examId;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public int getExamType() {
            return examType;
        }

        public void setExamType(int examType) {
            this.examType = examType;
        }

        public long getEventTime() {
            return eventTime;
        }

        public void setEventTime(long eventTime) {
            this.eventTime = eventTime;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public int getAllPublished() {
            return allPublished;
        }

        public void setAllPublished(int allPublished) {
            this.allPublished = allPublished;
        }

        public int getPapersAllPublished() {
            return papersAllPublished;
        }

        public void setPapersAllPublished(int papersAllPublished) {
            this.papersAllPublished = papersAllPublished;
        }

        public String getPaperGrade() {
            return paperGrade;
        }

        public void setPaperGrade(String paperGrade) {
            this.paperGrade = paperGrade;
        }

        public GradeBean getGrade() {
            return grade;
        }

        public void setGrade(GradeBean grade) {
            this.grade = grade;
        }

        public List<ClassesBean> getClasses() {
            return classes;
        }

        public void setClasses(List<ClassesBean> classes) {
            this.classes = classes;
        }

        public List<GroupBean> getGroups() {
            return groups;
        }

        public void setGroups(List<GroupBean> groups) {
            this.groups = groups;
        }

        public List<GroupBean> getGradeGroups() {
            return gradeGroups;
        }

        public void setGradeGroups(List<GroupBean> gradeGroups) {
            this.gradeGroups = gradeGroups;
        }
    }

    public static class ClassesBean implements Serializable {
        private String className;
        private float avgScore;
        private int avgScoreRank;
        private int topGrade50;
        private double standardScore;
        private int extraClassSize;

        public double getStandardScore() {
            return standardScore;
        }

        public void setStandardScore(double standardScore) {
            this.standardScore = standardScore;
        }

        public int getExtraClassSize() {
            return extraClassSize;
        }

        public void setExtraClassSize(int extraClassSize) {
            this.extraClassSize = extraClassSize;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public int getAvgScoreRank() {
            return avgScoreRank;
        }

        public void setAvgScoreRank(int avgScoreRank) {
            this.avgScoreRank = avgScoreRank;
        }

        public int getTopGrade50() {
            return topGrade50;
        }

        public void setTopGrade50(int topGrade50) {
            this.topGrade50 = topGrade50;
        }
    }

    public static class GradeBean implements Serializable {
        private float avgScore;
        private int avgScoreRank;
        private int topGrade50;
        private double standardScore;

        public int getAvgScoreRank() {
            return avgScoreRank;
        }

        public void setAvgScoreRank(int avgScoreRank) {
            this.avgScoreRank = avgScoreRank;
        }

        public int getTopGrade50() {
            return topGrade50;
        }

        public void setTopGrade50(int topGrade50) {
            this.topGrade50 = topGrade50;
        }

        public double getStandardScore() {
            return standardScore;
        }

        public void setStandardScore(double standardScore) {
            this.standardScore = standardScore;
        }

        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }
    }

    public static class GroupBean implements Serializable {
        private String groupName;
        private float avgScore;
        private int avgScoreRank;
        private int topGrade50;
        private double standardScore;

        public int getAvgScoreRank() {
            return avgScoreRank;
        }

        public void setAvgScoreRank(int avgScoreRank) {
            this.avgScoreRank = avgScoreRank;
        }

        public int getTopGrade50() {
            return topGrade50;
        }

        public void setTopGrade50(int topGrade50) {
            this.topGrade50 = topGrade50;
        }

        public double getStandardScore() {
            return standardScore;
        }

        public void setStandardScore(double standardScore) {
            this.standardScore = standardScore;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }
    }
}

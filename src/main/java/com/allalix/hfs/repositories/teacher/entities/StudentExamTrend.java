package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class StudentExamTrend implements Serializable {
    private List<ExamsBean> exams;

    public List<ExamsBean> getExams() {
        return exams;
    }

    public void setExams(List<ExamsBean> exams) {
        this.exams = exams;
    }

    public static class ExamsBean implements Serializable {
        private long examId;
        private String name;
        private long time;
        private int type;
        private float score;

        public long getExamId() {
            return examId;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public long getTime() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        private int classRank;
        private int classTotalNum;
        private int gradeRank;
        private int gradeTotalNum;
        private String groupName;
        private int groupRank;
        private int groupTotalNum;
        private int allPublished;
        private String grade;
        private int mode;
        private float manfen;

        public int getClassRank() {
            return classRank;
        }

        public int getClassTotalNum() {
            return classTotalNum;
        }

        public int getGradeRank() {
            return gradeRank;
        }

        public int getGradeTotalNum() {
            return gradeTotalNum;
        }

        public String getGroupName() {
            return groupName;
        }

        public int getGroupRank() {
            return groupRank;
        }

        public int getGroupTotalNum() {
            return groupTotalNum;
        }

        public int getAllPublished() {
            return allPublished;
        }

        public String getGrade() {
            return grade;
        }

        public int getMode() {
            return mode;
        }

        public float getManfen() {
            return manfen;
        }
    }
}

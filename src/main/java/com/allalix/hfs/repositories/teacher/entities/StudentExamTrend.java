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
    }
}

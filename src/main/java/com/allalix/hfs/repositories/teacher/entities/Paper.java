package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class Paper implements Serializable {
    private int gradeTopNRankRange;
    private List<ClassesBean> classes;
    private List<ExamTrend.ExamsBean> localExam;

    public int getGradeTopNRankRange() {
        return gradeTopNRankRange;
    }

    public void setGradeTopNRankRange(int gradeTopNRankRange) {
        this.gradeTopNRankRange = gradeTopNRankRange;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    public List<ExamTrend.ExamsBean> getLocalExam() {
        return localExam;
    }

    public void setLocalExam(List<ExamTrend.ExamsBean> localExam) {
        this.localExam = localExam;
    }

    public static class ClassesBean implements Serializable {
        private String name;
        private float avg;
        private float excellentRate;
        private float goodRate;
        private float passRate;
        private int examNumCount;
        private int topNCount;
        private String avgText;
        private String excellentRateText;
        private String goodRateText;
        private String passRateText;
        private boolean isAvgShied;
        private boolean isExcellentRateShied;
        private boolean isGoodRateShied;
        private boolean isPassRateShied;
        private boolean isTopNCountShied;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }

        public float getExcellentRate() {
            return excellentRate;
        }

        public void setExcellentRate(float excellentRate) {
            this.excellentRate = excellentRate;
        }

        public float getGoodRate() {
            return goodRate;
        }

        public void setGoodRate(float goodRate) {
            this.goodRate = goodRate;
        }

        public float getPassRate() {
            return passRate;
        }

        public void setPassRate(float passRate) {
            this.passRate = passRate;
        }

        public int getExamNumCount() {
            return examNumCount;
        }

        public void setExamNumCount(int examNumCount) {
            this.examNumCount = examNumCount;
        }

        public int getTopNCount() {
            return topNCount;
        }

        public void setTopNCount(int topNCount) {
            this.topNCount = topNCount;
        }

        public String getAvgText() {
            return avgText;
        }

        public void setAvgText(String avgText) {
            this.avgText = avgText;
        }

        public String getExcellentRateText() {
            return excellentRateText;
        }

        public void setExcellentRateText(String excellentRateText) {
            this.excellentRateText = excellentRateText;
        }

        public String getGoodRateText() {
            return goodRateText;
        }

        public void setGoodRateText(String goodRateText) {
            this.goodRateText = goodRateText;
        }

        public String getPassRateText() {
            return passRateText;
        }

        public void setPassRateText(String passRateText) {
            this.passRateText = passRateText;
        }

        public boolean isAvgShied() {
            return isAvgShied;
        }

        public void setAvgShied(boolean isAvgShied) {
            this.isAvgShied = isAvgShied;
        }

        public boolean isExcellentRateShied() {
            return isExcellentRateShied;
        }

        public void setExcellentRateShied(boolean isExcellentRateShied) {
            this.isExcellentRateShied = isExcellentRateShied;
        }

        public boolean isGoodRateShied() {
            return isGoodRateShied;
        }

        public void setGoodRateShied(boolean isGoodRateShied) {
            this.isGoodRateShied = isGoodRateShied;
        }

        public boolean isPassRateShied() {
            return isPassRateShied;
        }

        public void setPassRateShied(boolean isPassRateShied) {
            this.isPassRateShied = isPassRateShied;
        }

        public boolean isTopNCountShied() {
            return isTopNCountShied;
        }

        public void setTopNCountShied(boolean isTopNCountShied) {
            this.isTopNCountShied = isTopNCountShied;
        }
    }
}

package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class PaperList implements Serializable {
    private int gradeTopNRankRange;
    private ClassesBean grade;
    private List<ClassesBean> classes;
    private List<ClassesBean> groups;
    private List<SubjectInfo> subjectInfos;
    private List<ExamTrend.ExamsBean> localExam;

    public int getGradeTopNRankRange() {
        return gradeTopNRankRange;
    }

    public void setGradeTopNRankRange(int gradeTopNRankRange) {
        this.gradeTopNRankRange = gradeTopNRankRange;
    }

    public ClassesBean getGrade() {
        return grade;
    }

    public void setGrade(ClassesBean grade) {
        this.grade = grade;
    }

    public List<ClassesBean> getClasses() {
        return classes;
    }

    public void setClasses(List<ClassesBean> classes) {
        this.classes = classes;
    }

    public List<ClassesBean> getGroups() {
        return groups;
    }

    public void setGroups(List<ClassesBean> groups) {
        this.groups = groups;
    }

    public List<SubjectInfo> getSubjectInfos() {
        return subjectInfos;
    }

    public void setSubjectInfos(List<SubjectInfo> subjectInfos) {
        this.subjectInfos = subjectInfos;
    }

    public List<ExamTrend.ExamsBean> getLocalExam() {
        return localExam;
    }

    public void setLocalExam(List<ExamTrend.ExamsBean> localExam) {
        this.localExam = localExam;
    }

    public static class ClassesBean implements Serializable {
        private String name;
        private int allPublished;
        private List<PapersBean> papers;
        private float examAvg;
        private float groupAvg;

        public float getExamAvg() {
            return examAvg;
        }

        public void setExamAvg(float examAvg) {
            this.examAvg = examAvg;
        }

        public float getGroupAvg() {
            return groupAvg;
        }

        public void setGroupAvg(float groupAvg) {
            this.groupAvg = groupAvg;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getAllPublished() {
            return allPublished;
        }

        public void setAllPublished(int allPublished) {
            this.allPublished = allPublished;
        }

        public List<PapersBean> getPapers() {
            return papers;
        }

        public void setPapers(List<PapersBean> papers) {
            this.papers = papers;
        }
    }

    public static class PapersBean implements Serializable {
        private String subject;
        private float avg;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }
    }

    public static class SubjectInfo implements Serializable {
        private String subject;
        private float classAvg;
        private float gradeAvg;
        private float classRank;
        private float excellentRate;
        private float goodRate;
        private float passRate;

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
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

        public float getClassRank() {
            return classRank;
        }

        public void setClassRank(float classRank) {
            this.classRank = classRank;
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
    }
}

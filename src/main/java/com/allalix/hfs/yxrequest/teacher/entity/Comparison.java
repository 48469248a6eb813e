/*
 * Serializable model of one student's result on a single paper in the current exam compared with
 * the previous one, plus rank and change figures. Unlike a per-exam paper list, CurrentBean and
 * PreviousBean each hold one paper's fields directly. Most getters return stored values as they
 * are; only CurrentBean's getExamName and getPaperid turn a null field into an empty string.
 */
package com.allalix.hfs.yxrequest.teacher.entity;

import com.allalix.hfs.yxrequest.teacher.entity.enums.PublishStatus;

import java.io.Serializable;

public class Comparison implements Serializable {


    private String studentName;
    private boolean isMember;
    private boolean isConcerned;
    private long concernedTime;
    private String studentId;
    /**
     * current and previous are null until set, so callers must check them before reading ranks or
     * scores.
     */
    private CurrentBean current;
    private PreviousBean previous;
    /**
     * paixuClassRank, jinbuGrade and jinbu are stored as given with no link to the ranks inside
     * current and previous; nothing here computes a difference between the two exams.
     */
    private int paixuClassRank;
    private long jinbuGrade;
    private long jinbu;
    /**
     * Defaults to false until setHasPaperComment is called; its getter keeps the is-prefix, as
     * isHasPaperComment.
     */
    private boolean hasPaperComment;

    public int getPaixuClassRank() {
        return paixuClassRank;
    }

    public void setPaixuClassRank(int paixuClassRank) {
        this.paixuClassRank = paixuClassRank;
    }

    public long getJinbuGrade() {
        return jinbuGrade;
    }

    public void setJinbuGrade(long jinbuGrade) {
        this.jinbuGrade = jinbuGrade;
    }

    public long getJinbu() {
        return jinbu;
    }

    public void setJinbu(long jinbu) {
        this.jinbu = jinbu;
    }

    public boolean isHasPaperComment() {
        return hasPaperComment;
    }

    public void setHasPaperComment(boolean hasPaperComment) {
        this.hasPaperComment = hasPaperComment;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public boolean isConcerned() {
        return isConcerned;
    }

    public void setConcerned(boolean concerned) {
        isConcerned = concerned;
    }

    public long getConcernedTime() {
        return concernedTime;
    }

    public void setConcernedTime(long concernedTime) {
        this.concernedTime = concernedTime;
    }

    public String getStudentId() {
        return studentId;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public CurrentBean getCurrent() {
        return current;
    }

    public void setCurrent(CurrentBean current) {
        this.current = current;
    }

    public PreviousBean getPrevious() {
        return previous;
    }

    public void setPrevious(PreviousBean previous) {
        this.previous = previous;
    }

    /**
     * Current side of the comparison; examName and paperid never come back null from their
     * getters, while subject and paperId can.
     */
    public static class CurrentBean implements Serializable {

        private String examName;
        private int classRank;
        private int gradeRank;
        private long examId;
        private float score;
        private float manfen;
        /**
         * paperId and paperid are two distinct fields with their own accessors; setting one leaves
         * the other unchanged, and only the paperid getter maps null to "".
         */
        private String paperId;
        private String subject;
        private String paperid;
        /**
         * Starts as PublishStatus.ALL_PUBLISHED.getValue(), so a paper whose status is never set
         * reads as published.
         */
        private int publishStatus = PublishStatus.ALL_PUBLISHED.getValue();

        public int getPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public String getExamName() {
            // Returns "" instead of null, so callers can concatenate or measure the name without a
            // null check; a stored empty name also yields "".
            return examName == null ? "" : examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public long getExamId() {
            return examId;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }

        public String getPaperid() {
            return paperid == null ? "" : paperid;
        }

        public void setPaperid(String paperid) {
            this.paperid = paperid;
        }

        public int getGradeRank() {
            return gradeRank;
        }

        public void setGradeRank(int gradeRank) {
            this.gradeRank = gradeRank;
        }

        public int getClassRank() {
            return classRank;
        }

        public void setClassRank(int classRank) {
            this.classRank = classRank;
        }

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public float getManfen() {
            return manfen;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    /**
     * Previous side; its getters return fields as stored, so examName and paperid may be null
     * here, unlike in CurrentBean.
     */
    public static class PreviousBean implements Serializable {

        private long examId;
        private String examName;
        private int classRank;
        private int gradeRank;
        /**
         * score is a double here but a float in CurrentBean, so subtracting one from the other
         * promotes the float to double.
         */
        private double score;
        private float manfen;
        private String paperId;
        private String subject;
        private String paperid;
        /**
         * Same published default as CurrentBean.publishStatus.
         */
        private int publishStatus = PublishStatus.ALL_PUBLISHED.getValue();

        public int getPublishStatus() {
            return publishStatus;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public String getExamName() {
            return examName;
        }

        public String getPaperid() {
            return paperid;
        }

        public void setPaperid(String paperid) {
            this.paperid = paperid;
        }

        public long getExamId() {
            return examId;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }

        public int getGradeRank() {
            return gradeRank;
        }

        public void setGradeRank(int gradeRank) {
            this.gradeRank = gradeRank;
        }

        public int getClassRank() {
            return classRank;
        }

        public void setClassRank(int classRank) {
            this.classRank = classRank;
        }

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public float getManfen() {
            return manfen;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public double getScore() {
            return score;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}

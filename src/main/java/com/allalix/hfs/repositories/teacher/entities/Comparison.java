/*
 * Holds one comparison of a student's current and previous result, where each side describes a
 * single paper rather than a whole exam with a paper list. Each CurrentBean or PreviousBean
 * carries ranks as ints and strings, score, manfen, subject, two paper id fields and a publish
 * status. The outer bean adds jinbu and jinbuGrade, which it stores but never calculates. All
 * methods are plain accessors; guarded string getters return an empty string for null, and the
 * rest return fields as they are.
 */
package com.allalix.hfs.repositories.teacher.entities;

import com.allalix.hfs.enums.PublishStatus;

import java.io.Serializable;

/**
 * The nested CurrentBean and PreviousBean implement Serializable as well, because default
 * serialization writes them along with this object and fails on any referenced object that does
 * not.
 */
public class Comparison implements Serializable{

    /**
     * Explicitly starts at 0, the same as the int default; no range is checked by the setter.
     */
    private int isShowInvite = 0;
    /**
     * Stored exactly as given; nothing here derives it from the ranks in current and previous, so
     * changing those ranks leaves it unchanged.
     */
    private long jinbuGrade;
    private CurrentBean current;
    private PreviousBean previous;
    /**
     * With isConcerned() and setConcerned, bean introspection sees a boolean property named
     * concerned.
     */
    private boolean isConcerned;
    private String studentName;
    /**
     * A stored long that, like jinbuGrade, is not recomputed when current or previous changes.
     */
    private long jinbu;
    private boolean isMember;
    private int paixuClassRank;
    /**
     * Kept as a raw long with no unit applied here; it reads 0 until set.
     */
    private long concernedTime;
    /**
     * Its getter is isHasPaperComment, so bean introspection names the property hasPaperComment.
     */
    private boolean hasPaperComment;
    private String studentId;

    public long getConcernedTime() {
        return concernedTime;
    }

    public CurrentBean getCurrent() {
        return current;
    }

    public int getIsShowInvite() {
        return isShowInvite;
    }

    public long getJinbu() {
        return jinbu;
    }

    public long getJinbuGrade() {
        return jinbuGrade;
    }

    public int getPaixuClassRank() {
        return paixuClassRank;
    }

    public PreviousBean getPrevious() {
        return previous;
    }

    public String getStudentId() {
        return studentId;
    }

    public String getStudentName() {
        return studentName;
    }

    public boolean isConcerned() {
        return isConcerned;
    }

    public boolean isHasPaperComment() {
        return hasPaperComment;
    }

    public boolean isMember() {
        return isMember;
    }

    public void setConcerned(boolean concerned) {
        isConcerned = concerned;
    }

    public void setConcernedTime(long concernedTime) {
        this.concernedTime = concernedTime;
    }

    public void setCurrent(CurrentBean current) {
        this.current = current;
    }

    public void setHasPaperComment(boolean hasPaperComment) {
        this.hasPaperComment = hasPaperComment;
    }

    public void setIsShowInvite(int isShowInvite) {
        this.isShowInvite = isShowInvite;
    }

    public void setJinbu(long jinbu) {
        this.jinbu = jinbu;
    }

    public void setJinbuGrade(long jinbuGrade) {
        this.jinbuGrade = jinbuGrade;
    }

    public void setMember(boolean member) {
        isMember = member;
    }

    public void setPaixuClassRank(int paixuClassRank) {
        this.paixuClassRank = paixuClassRank;
    }

    public void setPrevious(PreviousBean previous) {
        this.previous = previous;
    }

    public void setStudentId(String studentId) {
        this.studentId = studentId;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    /**
     * Puts one paper's result straight into the comparison: unlike AllComparison.CurrentBean it
     * has no papers list, and subject, paper ids and publishStatus sit directly on the bean.
     */
    public static class CurrentBean implements Serializable{

        private int classGroupRank;
        private String classGroupRankS;
        private int classRank;
        private String classRankS;
        private long examId;
        private String examName;
        private int gradeGroupRank;
        private String gradeGroupRankS;
        private int gradeRank;
        private String gradeRankS;
        private String groupName;
        private float manfen;
        /**
         * paperId and paperid are separate fields whose names differ only in case, each with its
         * own getter and setter, so a value stored through one is never seen through the other.
         */
        private String paperId;
        private String paperid;
        private float score;
        private String subject;
        private String scoreS;
        /**
         * Defaults to the value of PublishStatus.ALL_PUBLISHED, so a bean whose data omits this
         * field reports that status.
         */
        private int publishStatus = PublishStatus.ALL_PUBLISHED.getValue();

        public int getClassGroupRank() {
            return classGroupRank;
        }

        public String getClassGroupRankS() {
            return classGroupRankS == null ? "" : classGroupRankS;
        }

        public int getClassRank() {
            return classRank;
        }

        public String getClassRankS() {
            return classRankS == null ? "" : classRankS;
        }

        public long getExamId() {
            return examId;
        }

        /**
         * Returns an empty string for null here, whereas PreviousBean.getExamName returns null as
         * stored.
         */
        public String getExamName() {
            return examName == null ? "" : examName;
        }

        public int getGradeGroupRank() {
            return gradeGroupRank;
        }

        public String getGradeGroupRankS() {
            return gradeGroupRankS == null ? "" : gradeGroupRankS;
        }

        public int getGradeRank() {
            return gradeRank;
        }

        public String getGradeRankS() {
            return gradeRankS == null ? "" : gradeRankS;
        }

        public String getGroupName() {
            return groupName;
        }

        public float getManfen() {
            return manfen;
        }

        /**
         * Returns paperId as stored, possibly null, while getPaperid below substitutes an empty
         * string.
         */
        public String getPaperId() {
            return paperId;
        }

        /**
         * In this bean only the lower-case paperid gets the empty-string substitution;
         * PreviousBean.getPaperid returns null as stored.
         */
        public String getPaperid() {
            return paperid == null ? "" : paperid;
        }

        public int getPublishStatus() {
            return publishStatus;
        }

        public float getScore() {
            return score;
        }

        /**
         * Returns the text score or an empty string; it is not derived from the float score.
         */
        public String getScoreS() {
            return scoreS == null ? "" : scoreS;
        }

        public String getSubject() {
            return subject;
        }

        public void setClassGroupRank(int classGroupRank) {
            this.classGroupRank = classGroupRank;
        }

        public void setClassRank(int classRank) {
            this.classRank = classRank;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public void setGradeGroupRank(int gradeGroupRank) {
            this.gradeGroupRank = gradeGroupRank;
        }

        public void setGradeRank(int gradeRank) {
            this.gradeRank = gradeRank;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public void setPaperid(String paperid) {
            this.paperid = paperid;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

    /**
     * Same fields as CurrentBean, except that score is a double here and a float there, and
     * examName and paperid are returned without null substitution.
     */
    public static class PreviousBean implements Serializable {

        private int classGroupRank;
        private String classGroupRankS;
        private int classRank;
        private String classRankS;
        private long examId;
        private String examName;
        private int gradeGroupRank;
        private String gradeGroupRankS;
        private int gradeRank;
        private String gradeRankS;
        private String groupName;
        private float manfen;
        private String paperId;
        private String paperid;
        /**
         * Because this is a double, getCurrent().getScore() - getPrevious().getScore() widens the
         * float and computes in double: 88.5f - 90.0 gives -1.5.
         */
        private double score;
        private String subject;
        private String scoreS;
        private int publishStatus = PublishStatus.ALL_PUBLISHED.getValue();

        public int getClassGroupRank() {
            return classGroupRank;
        }

        public String getClassGroupRankS() {
            return classGroupRankS == null ? "" : classGroupRankS;
        }

        public int getClassRank() {
            return classRank;
        }

        public String getClassRankS() {
            return classRankS == null ? "" : classRankS;
        }

        public long getExamId() {
            return examId;
        }

        /**
         * May return null, unlike CurrentBean.getExamName, which returns an empty string.
         */
        public String getExamName() {
            return examName;
        }

        public int getGradeGroupRank() {
            return gradeGroupRank;
        }

        public String getGradeGroupRankS() {
            return gradeGroupRankS == null ? "" : gradeGroupRankS;
        }

        public int getGradeRank() {
            return gradeRank;
        }

        public String getGradeRankS() {
            return gradeRankS == null ? "" : gradeRankS;
        }

        public String getGroupName() {
            return groupName;
        }

        public float getManfen() {
            return manfen;
        }

        public String getPaperId() {
            return paperId;
        }

        /**
         * Returns null when unset, unlike CurrentBean.getPaperid.
         */
        public String getPaperid() {
            return paperid;
        }

        public int getPublishStatus() {
            return publishStatus;
        }

        public double getScore() {
            return score;
        }

        /**
         * Returns an empty string for a null scoreS, as in CurrentBean.
         */
        public String getScoreS() {
            return scoreS == null ? "" : scoreS;
        }

        public String getSubject() {
            return subject;
        }

        public void setClassGroupRank(int classGroupRank) {
            this.classGroupRank = classGroupRank;
        }

        public void setClassRank(int classRank) {
            this.classRank = classRank;
        }

        public void setExamId(long examId) {
            this.examId = examId;
        }

        public void setExamName(String examName) {
            this.examName = examName;
        }

        public void setGradeGroupRank(int gradeGroupRank) {
            this.gradeGroupRank = gradeGroupRank;
        }

        public void setGradeRank(int gradeRank) {
            this.gradeRank = gradeRank;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public void setPaperid(String paperid) {
            this.paperid = paperid;
        }

        public void setPublishStatus(int publishStatus) {
            this.publishStatus = publishStatus;
        }

        public void setScore(double score) {
            this.score = score;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }
}

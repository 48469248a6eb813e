/*
 * Holds one student's comparison between a current and a previous exam as a plain serializable
 * data graph. The outer bean holds identity and flag values plus a CurrentBean and a PreviousBean.
 * Each of those holds int ranks with their string forms, a score with its string form, and a list
 * of per-paper beans. No method computes anything: getters return stored values, except the
 * S-suffixed string getters, which turn null into an empty string. Current and previous are
 * independent references, so either may be null until set.
 */
package com.allalix.hfs.repositories.teacher.entities;

import com.allalix.hfs.enums.AllPublishedStatus;
import com.allalix.hfs.enums.PublishStatus;

import java.io.Serializable;
import java.util.List;

/**
 * Default Java serialization writes every object reachable through non-transient fields, so the
 * nested beans and paper beans must implement Serializable too, or writing this object throws
 * NotSerializableException.
 */
public class AllComparison implements Serializable {

    /**
     * Explicitly starts at 0, which is also the int default; setIsShowInvite accepts any int
     * because no range is checked here.
     */
    private int isShowInvite = 0;
    /**
     * Stored exactly as given, with no unit or epoch applied in this class; it reads 0 until set.
     */
    private long concernedTime;
    private CurrentBean current;
    /**
     * Paired with isConcerned() and setConcerned, this follows the JavaBeans boolean pattern, so
     * bean introspection names the property concerned rather than isConcerned.
     */
    private boolean isConcerned;
    private boolean isMember;
    /**
     * Stored apart from the ranks inside current and previous; this class never derives it from
     * them, so changing those ranks leaves it as it was.
     */
    private int paixuClassRank;
    private PreviousBean previous;
    private String studentId;
    private String studentName;

    public long getConcernedTime() {
        return concernedTime;
    }

    public CurrentBean getCurrent() {
        return current;
    }

    public int getIsShowInvite() {
        return isShowInvite;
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

    /**
     * Reads the isConcerned field; it is false until setConcerned is called.
     */
    public boolean isConcerned() {
        return isConcerned;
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

    public void setIsShowInvite(int isShowInvite) {
        this.isShowInvite = isShowInvite;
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
     * Totals for one exam. Each rank exists both as an int, which reads 0 when never set, and as a
     * String, whose getter returns an empty string instead of null so callers can display it
     * without a null check.
     */
    public static class CurrentBean implements Serializable{

        /**
         * Starts at the value of AllPublishedStatus.ALL_PUBLISHED, so an instance whose data never
         * sets this field reports that status rather than 0.
         */
        private int allPublished = AllPublishedStatus.ALL_PUBLISHED.getValue();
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
        /**
         * Both are floats, which hold about seven significant decimal digits, so a value like 98.5
         * is exact but a sum of many fractional paper scores can drift slightly; scoreS keeps a
         * separate text form.
         */
        private float manfen;
        private float score;
        private String scoreS;
        /**
         * Returned as stored, with no copy and no null substitution, so callers must handle null,
         * and any change made to the returned list changes this bean.
         */
        private List<PapersBean> papers;

        public int getAllPublished() {
            return allPublished;
        }

        public int getClassGroupRank() {
            return classGroupRank;
        }

        /**
         * Null becomes an empty string here and in every other S-suffixed getter of this class,
         * but examName and groupName are returned as stored and may be null.
         */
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
         * May return null, since no empty-string substitution is done for the exam name.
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

        public float getScore() {
            return score;
        }

        /**
         * Returns the text form of the score, or an empty string for null; it is not derived from
         * the float score field.
         */
        public String getScoreS() {
            return scoreS == null ? "" : scoreS;
        }

        public List<PapersBean> getPapers() {
            return papers;
        }

        public void setAllPublished(int allPublished) {
            this.allPublished = allPublished;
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

        public void setScore(float score) {
            this.score = score;
        }

        public void setPapers(List<PapersBean> papers) {
            this.papers = papers;
        }

        /**
         * Per-paper entry in CurrentBean.papers. It repeats the score, manfen and scoreS shape of
         * the exam total at paper level and adds a subject, a paper id and a publish status.
         */
        public static class PapersBean implements Serializable{

            private float manfen;
            private String paperId;
            /**
             * Defaults to the value of PublishStatus.ALL_PUBLISHED, which matches the enclosing
             * allPublished default in role but comes from a different enum.
             */
            private int publishStatus = PublishStatus.ALL_PUBLISHED.getValue();
            private float score;
            private String scoreS;
            private String subject;

            public float getManfen() {
                return manfen;
            }

            public String getPaperId() {
                return paperId;
            }

            public int getPublishStatus() {
                return publishStatus;
            }

            public float getScore() {
                return score;
            }

            /**
             * Returns an empty string when scoreS is null, so a paper without a text score still
             * yields a displayable value.
             */
            public String getScoreS() {
                return scoreS == null ? "" : scoreS;
            }

            public String getSubject() {
                return subject;
            }

            public void setManfen(float manfen) {
                this.manfen = manfen;
            }

            public void setPaperId(String paperId) {
                this.paperId = paperId;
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
    }

    /**
     * Same shape as CurrentBean, but its list uses the separate type PapersBeanX, so a
     * CurrentBean.PapersBean cannot be put into this list without conversion.
     */
    public static class PreviousBean implements Serializable{

        /**
         * Starts at the value of AllPublishedStatus.ALL_PUBLISHED, so unset data reports that
         * status, just as in CurrentBean.
         */
        private int allPublished  = AllPublishedStatus.ALL_PUBLISHED.getValue();
        private int classGroupRank;
        private String classGroupRankS;
        private int classRank;
        private String classRankS;
        /**
         * Unlike CurrentBean.examId, which is a long, this id is a String, so comparing the two
         * exams needs a conversion, e.g.
         * String.valueOf(getCurrent().getExamId()).equals(getPrevious().getExamId()).
         */
        private String examId;
        private String examName;
        private int gradeGroupRank;
        private String gradeGroupRankS;
        private int gradeRank;
        private String gradeRankS;
        private String groupName;
        private float manfen;
        private float score;
        private String scoreS;
        /**
         * Returned as stored with no null substitution, like CurrentBean.papers.
         */
        private List<PapersBeanX> papers;

        public int getAllPublished() {
            return allPublished;
        }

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

        /**
         * Returns the String id as stored, possibly null, unlike the long id of CurrentBean, which
         * reads 0 when unset.
         */
        public String getExamId() {
            return examId;
        }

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

        public float getScore() {
            return score;
        }

        public String getScoreS() {
            return scoreS == null ? "" : scoreS;
        }

        public List<PapersBeanX> getPapers() {
            return papers;
        }

        public void setAllPublished(int allPublished) {
            this.allPublished = allPublished;
        }

        public void setClassGroupRank(int classGroupRank) {
            this.classGroupRank = classGroupRank;
        }

        public void setClassRank(int classRank) {
            this.classRank = classRank;
        }

        public void setExamId(String examId) {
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

        public void setScore(float score) {
            this.score = score;
        }

        public void setPapers(List<PapersBeanX> papers) {
            this.papers = papers;
        }

        /**
         * Field for field the same as CurrentBean.PapersBean, yet a distinct type, so code that
         * handles both lists has to treat each type separately.
         */
        public static class PapersBeanX implements Serializable {
            private float manfen;
            private String paperId;
            /**
             * Defaults to the value of PublishStatus.ALL_PUBLISHED, the same as
             * CurrentBean.PapersBean.
             */
            private int publishStatus =  PublishStatus.ALL_PUBLISHED.getValue();
            private float score;
            private String scoreS;
            private String subject;

            public float getManfen() {
                return manfen;
            }

            public String getPaperId() {
                return paperId;
            }

            public int getPublishStatus() {
                return publishStatus;
            }

            public float getScore() {
                return score;
            }

            public String getScoreS() {
                // Returns an empty string for a null scoreS, like every S-suffixed getter in this
                // file.
                return scoreS == null ? "" : scoreS;
            }

            public String getSubject() {
                return subject;
            }

            public void setManfen(float manfen) {
                this.manfen = manfen;
            }

            public void setPaperId(String paperId) {
                this.paperId = paperId;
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
    }
}

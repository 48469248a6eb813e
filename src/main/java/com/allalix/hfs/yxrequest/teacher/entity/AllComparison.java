/*
 * Serializable model of one student's standing in a current exam and a previous one, each with a
 * total score, a manfen value, class and grade ranks and a list of per-paper results. Apart from
 * field defaults there is no logic: getters return what setters stored, list setters keep the
 * caller's list reference, and nothing checks that paper scores add up to the exam total. The
 * current and previous sides use separate nested classes of matching shape, so a field added to
 * one is absent from the other unless added there too.
 */
package com.allalix.hfs.yxrequest.teacher.entity;

import com.allalix.hfs.yxrequest.teacher.entity.enums.AllPublishedStatus;
import com.allalix.hfs.yxrequest.teacher.entity.enums.PublishStatus;

import java.io.Serializable;
import java.util.List;

public class AllComparison implements Serializable {

    private String studentName;
    /**
     * The flag fields isMember and isConcerned are written by setMember and setConcerned and read
     * by isMember() and isConcerned().
     */
    private boolean isMember;
    private boolean isConcerned;
    /**
     * A long whose unit this class does not fix; it is stored and returned unchanged and defaults
     * to 0.
     */
    private long concernedTime;
    private String studentId;
    /**
     * current and previous are null until set, so callers must check them before reading ranks or
     * papers.
     */
    private CurrentBean current;
    private PreviousBean previous;
    /**
     * Separate from the class ranks inside current and previous; nothing here derives it from
     * them.
     */
    private int paixuClassRank;

    public int getPaixuClassRank() {
        return paixuClassRank;
    }

    public void setPaixuClassRank(int paixuClassRank) {
        this.paixuClassRank = paixuClassRank;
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
     * Current exam summary; its examId is a long whereas PreviousBean.examId is a String, so
     * comparing the two ids needs a conversion.
     */
    public static class CurrentBean implements Serializable {
        private String examName;
        private long examId;
        private int classRank;
        private int gradeRank;
        private float score;
        private float manfen;
        /**
         * Null until setPapers is called; an empty list is kept as given and is distinct from
         * null.
         */
        private List<PapersBean> papers;
        /**
         * Starts at AllPublishedStatus.ALL_PUBLISHED.getValue(), read once when the bean is built,
         * so a bean whose status is never set reads as fully published.
         */
        private int allPublished = AllPublishedStatus.ALL_PUBLISHED.getValue();

        public int getAllPublished() {
            return allPublished;
        }

        public void setAllPublished(int allPublished) {
            this.allPublished = allPublished;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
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

        public long getExamId() {
            return examId;
        }

        public void setExamId(long examId) {
            this.examId = examId;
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

        public List<PapersBean> getPapers() {
            return papers;
        }

        public void setPapers(List<PapersBean> papers) {
            this.papers = papers;
        }

        /**
         * One paper of the current exam: paper id, subject, score and manfen, plus its own publish
         * status.
         */
        public static class PapersBean implements Serializable {
            private String paperId;
            private float manfen;
            private float score;
            private String subject;
            /**
             * Defaults to PublishStatus.ALL_PUBLISHED.getValue(), taken from a different enum than
             * the exam-level allPublished default; a paper whose status is never set reads as
             * published.
             */
            private int publishStatus = PublishStatus.ALL_PUBLISHED.getValue();


            public int getPublishStatus() {
                return publishStatus;
            }

            public void setPublishStatus(int publishStatus) {
                this.publishStatus = publishStatus;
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
    }

    /**
     * Previous exam summary, laid out like CurrentBean except that examId is a String and papers
     * holds PapersBeanX.
     */
    public static class PreviousBean implements Serializable {
        private String examName;
        private String examId;
        private int classRank;
        private int gradeRank;
        private float score;
        private float manfen;
        private List<PapersBeanX> papers;
        /**
         * Same default as CurrentBean.allPublished, so an unset previous exam also reads as fully
         * published.
         */
        private int allPublished = AllPublishedStatus.ALL_PUBLISHED.getValue();

        public int getAllPublished() {
            return allPublished;
        }

        public void setAllPublished(int allPublished) {
            this.allPublished = allPublished;
        }

        public String getExamName() {
            return examName;
        }

        public void setExamName(String examName) {
            this.examName = examName;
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

        public String getExamId() {
            return examId;
        }

        public void setExamId(String examId) {
            this.examId = examId;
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

        public List<PapersBeanX> getPapers() {
            return papers;
        }

        public void setPapers(List<PapersBeanX> papers) {
            this.papers = papers;
        }

        /**
         * Same fields and defaults as CurrentBean.PapersBean but a distinct type, so a list of one
         * cannot be passed where a list of the other is expected.
         */
        public static class PapersBeanX implements Serializable {
            private String paperId;
            private float manfen;
            private float score;
            private String subject;
            private int publishStatus = PublishStatus.ALL_PUBLISHED.getValue();

            public int getPublishStatus() {
                return publishStatus;
            }

            public void setPublishStatus(int publishStatus) {
                this.publishStatus = publishStatus;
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
    }
}

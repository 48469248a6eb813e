/*
 * Holds one student's exam-wide analysis: beat rates against the class, the grade and the same
 * score band, a per-paper breakdown in papers, and three lists of subject strengths and
 * weaknesses, one for each comparison group. The outer object and its nested ExamPaperSubjectInfo
 * are plain holders with no logic: each setter stores what it is given and each getter returns it,
 * so the values are only as consistent as the code that fills them. Unset floats read as 0 and
 * unset lists read as null.
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape. Adding, removing or
 * renaming a field changes it, and serialized copies made before the change will no longer read
 * back.
 */
public class ExamPaperAnalysis implements Serializable {
    private float examClassBeat;// 班级击败率
    private float examGradeBeat;// 年级击败率
    private float examSameGroupBeat;// 同成绩段学生击败率
    /**
     * The list reference is kept as passed in, not copied, so a caller that changes its list after
     * setPapers also changes what getPapers returns.
     */
    private List<ExamPaperSubjectInfo> papers;// 各科数据
    /**
     * Each of the three strength and weakness fields is a list of string lists; this class sets no
     * rule on how many inner lists there are or what each one holds.
     */
    private List<List<String>> gradeWeakAdvantage;// 年级学科强弱项
    private List<List<String>> classWeakAdvantage;// 班级学科强弱项
    private List<List<String>> sameGroupWeakAdvantage;// 同成绩段学科强弱项

    public float getExamClassBeat() {
        return examClassBeat;
    }

    public void setExamClassBeat(float examClassBeat) {
        this.examClassBeat = examClassBeat;
    }

    public float getExamGradeBeat() {
        return examGradeBeat;
    }

    public void setExamGradeBeat(float examGradeBeat) {
        this.examGradeBeat = examGradeBeat;
    }

    public float getExamSameGroupBeat() {
        return examSameGroupBeat;
    }

    public void setExamSameGroupBeat(float examSameGroupBeat) {
        this.examSameGroupBeat = examSameGroupBeat;
    }

    public List<ExamPaperSubjectInfo> getPapers() {
        return papers;
    }

    public void setPapers(List<ExamPaperSubjectInfo> papers) {
        this.papers = papers;
    }

    public List<List<String>> getGradeWeakAdvantage() {
        return gradeWeakAdvantage;
    }

    public void setGradeWeakAdvantage(List<List<String>> gradeWeakAdvantage) {
        this.gradeWeakAdvantage = gradeWeakAdvantage;
    }

    public List<List<String>> getClassWeakAdvantage() {
        return classWeakAdvantage;
    }

    public void setClassWeakAdvantage(List<List<String>> classWeakAdvantage) {
        this.classWeakAdvantage = classWeakAdvantage;
    }

    public List<List<String>> getSameGroupWeakAdvantage() {
        return sameGroupWeakAdvantage;
    }

    public void setSameGroupWeakAdvantage(List<List<String>> sameGroupWeakAdvantage) {
        this.sameGroupWeakAdvantage = sameGroupWeakAdvantage;
    }

    /**
     * Static nested, so instances need no enclosing ExamPaperAnalysis and can be created and
     * serialized on their own.
     */
    public static class ExamPaperSubjectInfo implements Serializable {
        private String paperId;// 试卷id
        private String subject;// 科目名
        /**
         * score and manfen are stored separately and nothing here keeps score between 0 and
         * manfen. A ratio such as score / manfen must guard against manfen being left at its
         * default 0.
         */
        private float score;// 实卷分
        private float manfen;// 满分
        private float gradeAvg;// 年级均分
        private float gradeBeat;// 年级击败率
        private float classAvg;// 班级均分
        private float classBeat;// 班级击败率
        private float sameGroupAvg;// 同成绩段均分
        private float sameGroupBeat;// 同成绩段击败率
        private float subjectContribution;// 提分潜力

        public String getPaperId() {
            return paperId;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public float getScore() {
            return score;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public float getManfen() {
            return manfen;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public float getGradeAvg() {
            return gradeAvg;
        }

        public void setGradeAvg(float gradeAvg) {
            this.gradeAvg = gradeAvg;
        }

        public float getGradeBeat() {
            return gradeBeat;
        }

        public void setGradeBeat(float gradeBeat) {
            this.gradeBeat = gradeBeat;
        }

        public float getClassAvg() {
            return classAvg;
        }

        public void setClassAvg(float classAvg) {
            this.classAvg = classAvg;
        }

        public float getClassBeat() {
            return classBeat;
        }

        public void setClassBeat(float classBeat) {
            this.classBeat = classBeat;
        }

        public float getSameGroupAvg() {
            return sameGroupAvg;
        }

        public void setSameGroupAvg(float sameGroupAvg) {
            this.sameGroupAvg = sameGroupAvg;
        }

        public float getSameGroupBeat() {
            return sameGroupBeat;
        }

        public void setSameGroupBeat(float sameGroupBeat) {
            this.sameGroupBeat = sameGroupBeat;
        }

        public float getSubjectContribution() {
            return subjectContribution;
        }

        public void setSubjectContribution(float subjectContribution) {
            this.subjectContribution = subjectContribution;
        }
    }
}

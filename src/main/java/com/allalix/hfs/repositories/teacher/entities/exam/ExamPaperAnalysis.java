/*
 * Holds an exam analysis made of per-paper subject entries and exam-wide beat values at three
 * scopes: class, grade and same group. Each scope also has a List<List<String>> weak/advantage
 * table, so the class, grade and same-group fields match one for one. The nested
 * ExamPaperSubjectInfo repeats the same three scopes for each paper, with an average and a beat
 * value per scope, plus a score, a manfen and a subject contribution. Values are stored as given,
 * and no field is computed or checked here.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import com.allalix.hfs.enums.ExamMode;

import java.io.Serializable;
import java.util.List;

public class ExamPaperAnalysis implements Serializable{
    private ExamMode mode;
    private List<ExamPaperSubjectInfo> papers;
    /**
     * An unset beat reads 0.0f, which looks the same through the getter as a real value of 0.
     */
    private float examClassBeat;
    private float examGradeBeat;
    private float examSameGroupBeat;
    /**
     * Each outer entry is itself a list of strings; the code does not fix how many strings an
     * entry holds or what each position means.
     */
    private List<List<String>> classWeakAdvantage;
    private List<List<String>> gradeWeakAdvantage;
    /**
     * Has the same shape as classWeakAdvantage and gradeWeakAdvantage, for the same-group scope.
     */
    private List<List<String>> sameGroupWeakAdvantage;

    public List<List<String>> getClassWeakAdvantage() {
        return classWeakAdvantage;
    }

    public float getExamClassBeat() {
        return examClassBeat;
    }

    public float getExamGradeBeat() {
        return examGradeBeat;
    }

    public float getExamSameGroupBeat() {
        return examSameGroupBeat;
    }

    public List<List<String>> getGradeWeakAdvantage() {
        return gradeWeakAdvantage;
    }

    public ExamMode getMode() {
        return mode;
    }

    public List<ExamPaperSubjectInfo> getPapers() {
        return papers;
    }

    public List<List<String>> getSameGroupWeakAdvantage() {
        return sameGroupWeakAdvantage;
    }

    public void setClassWeakAdvantage(List<List<String>> classWeakAdvantage) {
        this.classWeakAdvantage = classWeakAdvantage;
    }

    public void setExamClassBeat(float examClassBeat) {
        this.examClassBeat = examClassBeat;
    }

    public void setExamGradeBeat(float examGradeBeat) {
        this.examGradeBeat = examGradeBeat;
    }

    public void setExamSameGroupBeat(float examSameGroupBeat) {
        this.examSameGroupBeat = examSameGroupBeat;
    }

    public void setGradeWeakAdvantage(List<List<String>> gradeWeakAdvantage) {
        this.gradeWeakAdvantage = gradeWeakAdvantage;
    }

    public void setMode(ExamMode mode) {
        this.mode = mode;
    }

    public void setPapers(List<ExamPaperSubjectInfo> papers) {
        this.papers = papers;
    }

    public void setSameGroupWeakAdvantage(List<List<String>> sameGroupWeakAdvantage) {
        this.sameGroupWeakAdvantage = sameGroupWeakAdvantage;
    }

    /**
     * Holds one entry per paper, identified by the paperId string; as a static nested class it
     * keeps no reference to the outer analysis.
     */
    public static class ExamPaperSubjectInfo implements Serializable{
        private String paperId;
        private String subject;
        private float score;
        private float manfen;
        /**
         * classAvg with classBeat, gradeAvg with gradeBeat and sameGroupAvg with sameGroupBeat
         * form three pairs that match the three exam-wide beat fields of the outer class.
         */
        private float classAvg;
        private float gradeAvg;
        private float classBeat;
        private float gradeBeat;
        private float sameGroupAvg;
        private float sameGroupBeat;
        /**
         * Stored as given; no method here sums contributions across papers or checks their total.
         */
        private float subjectContribution;

        public float getClassAvg() {
            return classAvg;
        }

        public float getClassBeat() {
            return classBeat;
        }

        public float getGradeAvg() {
            return gradeAvg;
        }

        public float getGradeBeat() {
            return gradeBeat;
        }

        public float getManfen() {
            return manfen;
        }

        public String getPaperId() {
            return paperId;
        }

        public float getSameGroupAvg() {
            return sameGroupAvg;
        }

        public float getSameGroupBeat() {
            return sameGroupBeat;
        }

        public float getScore() {
            return score;
        }

        public String getSubject() {
            return subject;
        }

        public float getSubjectContribution() {
            return subjectContribution;
        }

        public void setClassAvg(float classAvg) {
            this.classAvg = classAvg;
        }

        public void setClassBeat(float classBeat) {
            this.classBeat = classBeat;
        }

        public void setGradeAvg(float gradeAvg) {
            this.gradeAvg = gradeAvg;
        }

        public void setGradeBeat(float gradeBeat) {
            this.gradeBeat = gradeBeat;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setPaperId(String paperId) {
            this.paperId = paperId;
        }

        public void setSameGroupAvg(float sameGroupAvg) {
            this.sameGroupAvg = sameGroupAvg;
        }

        public void setSameGroupBeat(float sameGroupBeat) {
            this.sameGroupBeat = sameGroupBeat;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public void setSubjectContribution(float subjectContribution) {
            this.subjectContribution = subjectContribution;
        }
    }
}

/*
 * Serializable holders for one comparison group's exam results, filled by the fragment from an
 * ExamPaperAnalysis. The outer object carries the group's overall beat rate, a nested string list
 * copied from the analysis's weak/advantage data, and one score record per paper. Each nested
 * record pairs the student's own score with the group's figures for that subject.
 */
package com.allalix.teacher.subjectanalysis.bean;

import java.io.Serializable;
import java.util.List;

public class ExamSubjectAnalysisItemData implements Serializable {

    private float beatRate;
    /**
     * Copied as-is from the analysis's weak/advantage list for the matching group.
     */
    private List<List<String>> subject;
    /**
     * One entry per paper, in the order of the analysis's papers; the fragment treats an empty
     * list as nothing to draw.
     */
    private List<ExamSubjectAnalysisItemScoreData> subjectList;

    public float getBeatRate() {
        return beatRate;
    }

    public List<List<String>> getSubject() {
        return subject;
    }

    public List<ExamSubjectAnalysisItemScoreData> getSubjectList() {
        return subjectList;
    }

    public void setBeatRate(float beatRate) {
        this.beatRate = beatRate;
    }

    public void setSubject(List<List<String>> subject) {
        this.subject = subject;
    }

    public void setSubjectList(List<ExamSubjectAnalysisItemScoreData> subjectList) {
        this.subjectList = subjectList;
    }

    /**
     * The fragment puts the group's average for the subject in adv and that group's beat rate in
     * beatRate; score and manfen come from the paper itself.
     */
    public static class ExamSubjectAnalysisItemScoreData implements Serializable {
        private float adv;
        private float beatRate;
        private float manfen;
        private float score;
        private String subject;

        public float getAdv() {
            return adv;
        }

        public float getBeatRate() {
            return beatRate;
        }

        public float getManfen() {
            return manfen;
        }

        public float getScore() {
            return score;
        }

        public String getSubject() {
            return subject;
        }

        public void setAdv(float adv) {
            this.adv = adv;
        }

        public void setBeatRate(float beatRate) {
            this.beatRate = beatRate;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }
    }

}

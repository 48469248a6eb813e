/*
 * Holds one comparison group's subject analysis: an overall beat rate, a per-subject list of score
 * entries, and a nested list of strings. The fragment builds one instance each for the same-score
 * group, the class and the grade from the same exam analysis, then draws the radar and bar charts
 * from it.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis.bean;

import java.io.Serializable;
import java.util.List;

public class ExamSubjectAnalysisItemData implements Serializable {

    /**
     * Overall beat rate for the group. The fragment shows it as a percentage or passes it to
     * ExamUtils.gradeOf, and draws it as the constant inner ring of the radar chart.
     */
    private float beatRate;
    private List<ExamSubjectAnalysisItemScoreData> subjectList;
    /**
     * Filled from the analysis's WeakAdvantage list for the matching group; nothing in the
     * fragment reads it back.
     */
    private List<List<String>> subject;

    public float getBeatRate() {
        return beatRate;
    }

    public void setBeatRate(float beatRate) {
        this.beatRate = beatRate;
    }

    public List<ExamSubjectAnalysisItemScoreData> getSubjectList() {
        return subjectList;
    }

    public void setSubjectList(List<ExamSubjectAnalysisItemScoreData> subjectList) {
        this.subjectList = subjectList;
    }

    public List<List<String>> getSubject() {
        return subject;
    }

    public void setSubject(List<List<String>> subject) {
        this.subject = subject;
    }

    public static class ExamSubjectAnalysisItemScoreData implements Serializable{

        private float beatRate;
        private float score;
        /**
         * The fragment fills this from the group average for the subject (class, grade or
         * same-group), and it becomes the first bar of each pair.
         */
        private float adv;
        private float manfen;
        private String subject;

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

        public String getSubject() {
            return subject;
        }

        public void setSubject(String subject) {
            this.subject = subject;
        }

        public float getAdv() {
            return adv;
        }

        public void setAdv(float adv) {
            this.adv = adv;
        }

        public float getBeatRate() {
            return beatRate;
        }

        public void setBeatRate(float beatRate) {
            this.beatRate = beatRate;
        }
    }
}

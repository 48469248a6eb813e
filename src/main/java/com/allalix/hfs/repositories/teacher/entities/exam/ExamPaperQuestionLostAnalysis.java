package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;
import java.util.List;

public class ExamPaperQuestionLostAnalysis implements Serializable {
    private float canRaiseScore;
    private int canRaiseRank;
    private List<ExamPaperQuestion> questions;

    public float getCanRaiseScore() {
        return canRaiseScore;
    }

    public void setCanRaiseScore(float canRaiseScore) {
        this.canRaiseScore = canRaiseScore;
    }

    public int getCanRaiseRank() {
        return canRaiseRank;
    }

    public void setCanRaiseRank(int canRaiseRank) {
        this.canRaiseRank = canRaiseRank;
    }

    public List<ExamPaperQuestion> getQuestions() {
        return questions;
    }

    public void setQuestions(List<ExamPaperQuestion> questions) {
        this.questions = questions;
    }

    public static class ExamPaperQuestion implements Serializable {
        private String name;
        private float score;
        private float manfen;
        private int difficulty;
        private int questionAnalysisTag;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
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

        public int getDifficulty() {
            return difficulty;
        }

        public void setDifficulty(int difficulty) {
            this.difficulty = difficulty;
        }

        public int getQuestionAnalysisTag() {
            return questionAnalysisTag;
        }

        public void setQuestionAnalysisTag(int questionAnalysisTag) {
            this.questionAnalysisTag = questionAnalysisTag;
        }
    }
}

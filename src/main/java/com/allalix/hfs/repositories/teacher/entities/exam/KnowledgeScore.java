package com.allalix.hfs.repositories.teacher.entities.exam;

import java.io.Serializable;
import java.util.List;

public class KnowledgeScore implements Serializable {
    private List<KnowledgesBean> knowledges;

    public List<KnowledgesBean> getKnowledges() {
        return knowledges;
    }

    public void setKnowledges(List<KnowledgesBean> knowledges) {
        this.knowledges = knowledges;
    }

    public static class KnowledgesBean implements Serializable {
        private String name;
        private float score;
        private float manfen;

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

        private long id;
        private double classScoringRate;
        private double gradeScoringRate;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public double getClassScoringRate() {
            return classScoringRate;
        }

        public void setClassScoringRate(double classScoringRate) {
            this.classScoringRate = classScoringRate;
        }

        public double getGradeScoringRate() {
            return gradeScoringRate;
        }

        public void setGradeScoringRate(double gradeScoringRate) {
            this.gradeScoringRate = gradeScoringRate;
        }
    }
}

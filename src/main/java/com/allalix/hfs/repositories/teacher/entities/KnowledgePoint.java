package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class KnowledgePoint implements Serializable {
    private String id;
    private String name;
    private float score;
    private float manfen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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

    private List<KnowledgesBean> knowledges;
    private double classTotalScore;
    private int classTotalStudent;
    private double gradeTotalScore;
    private int gradeTotalStudent;

    public List<KnowledgesBean> getKnowledges() {
        return knowledges == null ? new ArrayList<KnowledgesBean>() : knowledges;
    }

    public void setKnowledges(List<KnowledgesBean> knowledges) {
        this.knowledges = knowledges;
    }

    public double getClassTotalScore() {
        return classTotalScore;
    }

    public int getClassTotalStudent() {
        return classTotalStudent;
    }

    public double getGradeTotalScore() {
        return gradeTotalScore;
    }

    public int getGradeTotalStudent() {
        return gradeTotalStudent;
    }

    public static class KnowledgesBean implements Serializable {
        private long id;
        private String name;

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}

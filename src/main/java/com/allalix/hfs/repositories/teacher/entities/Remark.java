package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class Remark implements Serializable {
    private float score;
    private float manfen;
    private List<String> answers;
    private List<MarkInfo> remark;
    private List<MarkInfoNew> remark2;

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

    public List<String> getAnswers() {
        return answers;
    }

    public void setAnswers(List<String> answers) {
        this.answers = answers;
    }

    public List<MarkInfo> getRemark() {
        return remark;
    }

    public void setRemark(List<MarkInfo> remark) {
        this.remark = remark;
    }

    public List<MarkInfoNew> getRemark2() {
        return remark2;
    }

    public void setRemark2(List<MarkInfoNew> remark2) {
        this.remark2 = remark2;
    }
}

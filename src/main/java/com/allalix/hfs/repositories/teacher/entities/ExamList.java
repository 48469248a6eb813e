package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class ExamList implements Serializable {
    private List<Exam> list;
    private int latestExamBeingBanned;
    private int rankRange;

    public List<Exam> getList() {
        return list;
    }

    public void setList(List<Exam> list) {
        this.list = list;
    }

    public int getLatestExamBeingBanned() {
        return latestExamBeingBanned;
    }

    public void setLatestExamBeingBanned(int latestExamBeingBanned) {
        this.latestExamBeingBanned = latestExamBeingBanned;
    }

    public int getRankRange() {
        return rankRange;
    }

    public void setRankRange(int rankRange) {
        this.rankRange = rankRange;
    }
}

/*
 * Stores a summary of one exam: its name, a long time value, a mode and a type from enums, float
 * score and manfen values with orgScore and orgManfen beside them, a group name and a list of
 * PaperBrief entries. Every field has a plain getter and a void setter with no checks, so unset
 * floats read 0 and unset object fields read null.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import com.allalix.hfs.enums.ExamMode;
import com.allalix.hfs.enums.ExamType;

import java.io.Serializable;
import java.util.List;

public class ExamBrief implements Serializable {
    private String name;
    /**
     * Stored as a long; this class gives it no unit and does not convert it.
     */
    private long time;
    private float score;//成绩
    private ExamMode mode;
    private ExamType type;
    /**
     * orgScore and orgManfen are kept apart from score and manfen, and nothing here derives one
     * pair from the other.
     */
    private float orgScore;
    private float orgManfen;
    private float manfen;
    private String groupName;
    private List<PaperBrief> papers;

    public String getGroupName() {
        return groupName;
    }

    public float getManfen() {
        return manfen;
    }

    public ExamMode getMode() {
        return mode;
    }

    public String getName() {
        return name;
    }

    public float getOrgManfen() {
        return orgManfen;
    }

    public float getOrgScore() {
        return orgScore;
    }

    public List<PaperBrief> getPapers() {
        return papers;
    }

    public float getScore() {
        return score;
    }

    public long getTime() {
        return time;
    }

    public ExamType getType() {
        return type;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setManfen(float manfen) {
        this.manfen = manfen;
    }

    public void setMode(ExamMode mode) {
        this.mode = mode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrgManfen(float orgManfen) {
        this.orgManfen = orgManfen;
    }

    public void setOrgScore(float orgScore) {
        this.orgScore = orgScore;
    }

    public void setPapers(List<PaperBrief> papers) {
        this.papers = papers;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(ExamType type) {
        this.type = type;
    }
}

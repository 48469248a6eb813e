package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;

public class DefeatRate implements Serializable {
    private String examId;
    private String examName;
    private long eventTime;
    private float defeatRate;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public long getEventTime() {
        return eventTime;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public float getDefeatRate() {
        return defeatRate;
    }

    public void setDefeatRate(float defeatRate) {
        this.defeatRate = defeatRate;
    }
}

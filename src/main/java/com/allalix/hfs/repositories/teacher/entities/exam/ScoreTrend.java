/*
 * One point of a score trend: exam and paper ids, a subject, a long time value and three beat
 * figures, with plain field accessors.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ScoreTrend implements Serializable {
    private String examId;
    private String paperId;
    /**
     * Gson fills beatRate from either a beatRate or a beat key when reading JSON, but always
     * writes it back under beatRate. classGroupBeat and groupBeat have no alternate names.
     */
    @SerializedName(value = "beatRate", alternate = "beat")
    private float beatRate;
    private float classGroupBeat;
    private float groupBeat;
    private String subject;
    /**
     * No unit is fixed here; the value is stored and returned unchanged.
     */
    private long time;

    public float getBeatRate() {
        return beatRate;
    }

    public float getClassGroupBeat() {
        return classGroupBeat;
    }

    public String getExamId() {
        return examId;
    }

    public float getGroupBeat() {
        return groupBeat;
    }

    public String getPaperId() {
        return paperId;
    }

    public String getSubject() {
        return subject;
    }

    public long getTime() {
        return time;
    }

    public void setBeatRate(float beatRate) {
        this.beatRate = beatRate;
    }

    public void setClassGroupBeat(float classGroupBeat) {
        this.classGroupBeat = classGroupBeat;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public void setGroupBeat(float groupBeat) {
        this.groupBeat = groupBeat;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTime(long time) {
        this.time = time;
    }
}

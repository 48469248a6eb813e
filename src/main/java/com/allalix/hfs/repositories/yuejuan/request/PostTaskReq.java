/*
 * Serializable request for submitting a marked task through OperationTask.postTask or
 * postTaskDirect. It has no explicit constructor, so the numbers start at zero, the booleans at
 * false and the lists at null until the setters fill them. Marks and per-item scores travel
 * alongside the task key and block version.
 */
package com.allalix.hfs.repositories.yuejuan.request;

import com.allalix.hfs.repositories.yuejuan.entities.Mark;
import com.allalix.hfs.repositories.yuejuan.entities.PostResultScore;

import java.io.Serializable;
import java.util.List;

public class PostTaskReq implements Serializable {

    private long subjectId;
    private long blockId;
    /**
     * Both boolean flags use is-prefixed getters and set-prefixed setters without the is, e.g.
     * setExcellent(boolean).
     */
    private boolean isSample;
    private boolean isExcellent;
    private String taskKey;
    private int blockVersion;
    private String type;
    /**
     * Stored as a long with no unit applied here, whatever the caller passes.
     */
    private long delay;
    private List<Mark> marks;
    private List<PostResultScore> scores;

    public long getBlockId() {
        return blockId;
    }

    public int getBlockVersion() {
        return blockVersion;
    }

    public long getDelay() {
        return delay;
    }

    public List<Mark> getMarks() {
        return marks;
    }

    public List<PostResultScore> getScores() {
        return scores;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getType() {
        return type;
    }

    public boolean isExcellent() {
        return isExcellent;
    }

    public boolean isSample() {
        return isSample;
    }

    public void setBlockId(long blockId) {
        this.blockId = blockId;
    }

    public void setBlockVersion(int blockVersion) {
        this.blockVersion = blockVersion;
    }

    public void setDelay(long delay) {
        this.delay = delay;
    }

    public void setExcellent(boolean excellent) {
        isExcellent = excellent;
    }

    /**
     * Keeps the caller's list reference rather than a copy, as does setScores.
     */
    public void setMarks(List<Mark> marks) {
        this.marks = marks;
    }

    public void setSample(boolean sample) {
        isSample = sample;
    }

    public void setScores(List<PostResultScore> scores) {
        this.scores = scores;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }


    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setType(String type) {
        this.type = type;
    }
}

/*
 * Serializable request built by callers of OperationTask.markPuzzle, which sends it to
 * postYinanTask. All eight fields are set by the one constructor and each has a getter and a
 * setter.
 */
package com.allalix.hfs.repositories.yuejuan.request;

import java.io.Serializable;

public class MarkPuzzleReq implements Serializable {

    private long subjectId;
    private long blockId;
    private String taskKey;
    private int blockVersion;
    private String type;
    private String markType;
    private String comment;
    /**
     * The boolean accessors are isSample() and setSample(), not getIsSample().
     */
    private boolean isSample;

    /**
     * Arguments are stored in order without any checks, so null strings pass straight through.
     */
    public MarkPuzzleReq(long subjectId, long blockId, String taskKey, int blockVersion, String type, String markType, String comment, boolean isSample) {
        this.subjectId = subjectId;
        this.blockId = blockId;
        this.taskKey = taskKey;
        this.blockVersion = blockVersion;
        this.type = type;
        this.markType = markType;
        this.comment = comment;
        this.isSample = isSample;
    }

    public long getBlockId() {
        return blockId;
    }

    public int getBlockVersion() {
        return blockVersion;
    }

    public String getComment() {
        return comment;
    }

    public String getMarkType() {
        return markType;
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

    public boolean isSample() {
        return isSample;
    }

    public void setBlockId(long blockId) {
        this.blockId = blockId;
    }

    public void setBlockVersion(int blockVersion) {
        this.blockVersion = blockVersion;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setMarkType(String markType) {
        this.markType = markType;
    }

    public void setSample(boolean sample) {
        isSample = sample;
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

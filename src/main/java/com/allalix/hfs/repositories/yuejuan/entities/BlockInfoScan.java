/*
 * Serializable bean describing a block's review setup: AI settings, review mode and type, a
 * minimum time, a hidden flag and a nested progress counter. Values are set and read through plain
 * accessors, with no checks between them.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class BlockInfoScan implements Serializable{


    private boolean hidden;
    private int AIReviewMode;
    private String AIType;
    private boolean isAI;
    /**
     * The setter stores the caller's array itself and the getter returns it, so a change made
     * through either reference shows in the other; the field is null until set.
     */
    private float[] except;
    private int reviewMode;
    private int reviewType;
    /**
     * A long that stays 0 until set; this class does not fix its unit.
     */
    private long minTime;
    /**
     * Null until set, so a caller reading the counts must check it first.
     */
    private BlockInfoScanProgress progress;


    public int getAIReviewMode() {
        return AIReviewMode;
    }

    public String getAIType() {
        return AIType;
    }

    public float[] getExcept() {
        return except;
    }

    public long getMinTime() {
        return minTime;
    }

    public BlockInfoScanProgress getProgress() {
        return progress;
    }

    public int getReviewMode() {
        return reviewMode;
    }

    public int getReviewType() {
        return reviewType;
    }

    public boolean isAI() {
        return isAI;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setAI(boolean AI) {
        isAI = AI;
    }

    public void setAIReviewMode(int AIReviewMode) {
        this.AIReviewMode = AIReviewMode;
    }

    public void setAIType(String AIType) {
        this.AIType = AIType;
    }

    public void setExcept(float[] except) {
        this.except = except;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMinTime(long minTime) {
        this.minTime = minTime;
    }

    public void setProgress(BlockInfoScanProgress progress) {
        this.progress = progress;
    }

    public void setReviewMode(int reviewMode) {
        this.reviewMode = reviewMode;
    }

    public void setReviewType(int reviewType) {
        this.reviewType = reviewType;
    }

    /**
     * Three plain int counters for a block's review progress, all 0 until set; nothing here keeps
     * reviewed or availableCount within total.
     */
    public static class BlockInfoScanProgress implements Serializable{
        private int availableCount;
        private int reviewed;
        private int total;

        public int getAvailableCount() {
            return availableCount;
        }

        public int getReviewed() {
            return reviewed;
        }

        public int getTotal() {
            return total;
        }

        public void setAvailableCount(int availableCount) {
            this.availableCount = availableCount;
        }

        public void setReviewed(int reviewed) {
            this.reviewed = reviewed;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}

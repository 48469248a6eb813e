/*
 * Serializable bean for progress at three stages, primary, re and final, each with a reviewed
 * count, a remaining count and a list of EvaluateSchool entries that in turn hold TeacherInfo
 * lists. All members are plain accessors, so no count is checked against its list or summed across
 * stages.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;
import java.util.List;

public class ProgressItemList implements Serializable {
    /**
     * The six ints are independent fields defaulting to 0; no method adds reviewed and remain or
     * compares them across stages, so a stage with neither set reads as 0 and 0.
     */
    private int blockFinalRemainTaskCount;
    private int blockFinalReviewedTaskCount;
    private int blockPrimaryReviewedTaskCount;
    private int blockPrimaryRemainTaskCount;
    private int blockReReviewedTaskCount;
    private int blockReRemainTaskCount;
    /**
     * Each list may be null until set, and the getters return the stored list itself, so edits
     * through a returned list change this object.
     */
    private List<EvaluateSchool> primaryEvaluate;
    private List<EvaluateSchool> reEvaluate;
    private List<EvaluateSchool> finalEvaluate;

    public int getBlockFinalRemainTaskCount() {
        return blockFinalRemainTaskCount;
    }

    public int getBlockFinalReviewedTaskCount() {
        return blockFinalReviewedTaskCount;
    }

    public int getBlockPrimaryRemainTaskCount() {
        return blockPrimaryRemainTaskCount;
    }

    public int getBlockPrimaryReviewedTaskCount() {
        return blockPrimaryReviewedTaskCount;
    }

    public int getBlockReRemainTaskCount() {
        return blockReRemainTaskCount;
    }

    public int getBlockReReviewedTaskCount() {
        return blockReReviewedTaskCount;
    }

    public List<EvaluateSchool> getFinalEvaluate() {
        return finalEvaluate;
    }

    public List<EvaluateSchool> getPrimaryEvaluate() {
        return primaryEvaluate;
    }

    public List<EvaluateSchool> getReEvaluate() {
        return reEvaluate;
    }

    public void setBlockFinalRemainTaskCount(int blockFinalRemainTaskCount) {
        this.blockFinalRemainTaskCount = blockFinalRemainTaskCount;
    }

    public void setBlockFinalReviewedTaskCount(int blockFinalReviewedTaskCount) {
        this.blockFinalReviewedTaskCount = blockFinalReviewedTaskCount;
    }

    public void setBlockPrimaryRemainTaskCount(int blockPrimaryRemainTaskCount) {
        this.blockPrimaryRemainTaskCount = blockPrimaryRemainTaskCount;
    }

    public void setBlockPrimaryReviewedTaskCount(int blockPrimaryReviewedTaskCount) {
        this.blockPrimaryReviewedTaskCount = blockPrimaryReviewedTaskCount;
    }

    public void setBlockReRemainTaskCount(int blockReRemainTaskCount) {
        this.blockReRemainTaskCount = blockReRemainTaskCount;
    }

    public void setBlockReReviewedTaskCount(int blockReReviewedTaskCount) {
        this.blockReReviewedTaskCount = blockReReviewedTaskCount;
    }

    public void setFinalEvaluate(List<EvaluateSchool> finalEvaluate) {
        this.finalEvaluate = finalEvaluate;
    }

    public void setPrimaryEvaluate(List<EvaluateSchool> primaryEvaluate) {
        this.primaryEvaluate = primaryEvaluate;
    }

    public void setReEvaluate(List<EvaluateSchool> reEvaluate) {
        this.reEvaluate = reEvaluate;
    }

    /**
     * Static nested class, so it can be serialized without an enclosing ProgressItemList; it
     * carries only a teacher list, null until setTeachers is called.
     */
    public static class EvaluateSchool implements Serializable {
        private List<TeacherInfo> teachers;

        public List<TeacherInfo> getTeachers() {
            return teachers;
        }

        public void setTeachers(List<TeacherInfo> teachers) {
            this.teachers = teachers;
        }
    }
}

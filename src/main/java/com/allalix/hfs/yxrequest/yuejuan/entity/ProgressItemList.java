/*
 * Carries per-block marking progress for three stages (primary, re and final): a reviewed count, a
 * remaining count and a list of EvaluateSchool entries for each stage. Each EvaluateSchool wraps
 * only a list of TeacherInfo. The counts are primitive ints, so a count that is never set reads 0.
 * The lists stay null until a setter or field population fills them, and getters return the stored
 * lists themselves.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;
import java.util.List;

public class ProgressItemList implements Serializable {
    /**
     * The six counters come in reviewed/remain pairs, one pair per stage. Code that shows progress
     * has to pair blockPrimaryReviewedTaskCount with blockPrimaryRemainTaskCount, and likewise for
     * the re and final stages.
     */
    private int blockPrimaryReviewedTaskCount;
    private int blockPrimaryRemainTaskCount;
    private int blockReReviewedTaskCount;
    private int blockReRemainTaskCount;
    private int blockFinalReviewedTaskCount;
    private int blockFinalRemainTaskCount;
    private List<EvaluateSchool> primaryEvaluate;
    private List<EvaluateSchool> reEvaluate;
    private List<EvaluateSchool> finalEvaluate;


    /**
     * The single teachers list may be null when a school entry came without it. Callers that walk
     * primaryEvaluate, reEvaluate or finalEvaluate need to check both levels.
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

    public int getBlockPrimaryReviewedTaskCount() {
        return blockPrimaryReviewedTaskCount;
    }

    public void setBlockPrimaryReviewedTaskCount(int blockPrimaryReviewedTaskCount) {
        this.blockPrimaryReviewedTaskCount = blockPrimaryReviewedTaskCount;
    }

    public int getBlockPrimaryRemainTaskCount() {
        return blockPrimaryRemainTaskCount;
    }

    public void setBlockPrimaryRemainTaskCount(int blockPrimaryRemainTaskCount) {
        this.blockPrimaryRemainTaskCount = blockPrimaryRemainTaskCount;
    }

    public int getBlockReReviewedTaskCount() {
        return blockReReviewedTaskCount;
    }

    public void setBlockReReviewedTaskCount(int blockReReviewedTaskCount) {
        this.blockReReviewedTaskCount = blockReReviewedTaskCount;
    }

    public int getBlockReRemainTaskCount() {
        return blockReRemainTaskCount;
    }

    public void setBlockReRemainTaskCount(int blockReRemainTaskCount) {
        this.blockReRemainTaskCount = blockReRemainTaskCount;
    }

    public int getBlockFinalReviewedTaskCount() {
        return blockFinalReviewedTaskCount;
    }

    public void setBlockFinalReviewedTaskCount(int blockFinalReviewedTaskCount) {
        this.blockFinalReviewedTaskCount = blockFinalReviewedTaskCount;
    }

    public int getBlockFinalRemainTaskCount() {
        return blockFinalRemainTaskCount;
    }

    public void setBlockFinalRemainTaskCount(int blockFinalRemainTaskCount) {
        this.blockFinalRemainTaskCount = blockFinalRemainTaskCount;
    }

    public List<EvaluateSchool> getPrimaryEvaluate() {
        return primaryEvaluate;
    }

    public void setPrimaryEvaluate(List<EvaluateSchool> primaryEvaluate) {
        this.primaryEvaluate = primaryEvaluate;
    }

    public List<EvaluateSchool> getReEvaluate() {
        return reEvaluate;
    }

    public void setReEvaluate(List<EvaluateSchool> reEvaluate) {
        this.reEvaluate = reEvaluate;
    }

    public List<EvaluateSchool> getFinalEvaluate() {
        return finalEvaluate;
    }

    public void setFinalEvaluate(List<EvaluateSchool> finalEvaluate) {
        this.finalEvaluate = finalEvaluate;
    }

}

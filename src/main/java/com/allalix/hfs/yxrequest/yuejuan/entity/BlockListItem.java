/*
 * Describes one block in a marking task list. It holds identity, name and score, subject fields,
 * mark and allocation modes, a version and a school list. It also holds read, remaining and total
 * counts for primary, re-, final and abnormal evaluation, plus block-wide totals. The counts are
 * nullable Integers, so an absent value stays null instead of becoming 0. getName is the one
 * accessor with logic: it folds the group name into the display name.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class BlockListItem implements Serializable {

    /**
     * Same 0-3 codes as BlockItemList.BlockItem. markMode is an int, and setMarkMode does not
     * check the range.
     */
    public static final int MARK_MODE_SINGLE = 0;
    public static final int MARK_MODE_TWICE = 1;
    public static final int MARK_MODE_MORE = 2;
    public static final int MARK_MODE_PART_TWICE = 3;

    /**
     * String codes, not ints, and not in numeric order. Compare with equals, since == on strings
     * compares references.
     */
    public static final String TASK_MODE_XIAO_LV = "0";
    public static final String TASK_MODE_PING_JUN = "2";
    public static final String TASK_MODE_LIAN_KAO = "3";
    public static final String TASK_MODE_DING_LIANG = "1";

    /**
     * Plain booleans defaulting to false; set them with setIsFirst and setIsLast.
     */
    private boolean isFirst;
    private boolean isLast;

    private long id;
    private String name;
    private String subName;
    private float score;
    /**
     * 0单评
     * 1互评
     * 2多评
     * 3部分二评
     */
    private int markMode;
    private String allocateMode;
    /**
     * Boxed so a missing count stays null. Unboxing a null one into an int, as in int n =
     * getPrimaryReadCnt(), throws NullPointerException.
     */
    private Integer primaryReadCnt;
    private Integer primaryRemainCnt;
    private Integer primaryTotalCnt;
    private Integer reReadCnt;
    private Integer reRemainCnt;
    private Integer reTotalCnt;
    private Integer finalReadCnt;
    private Integer finalRemainCnt;
    private Integer finalTotalCnt;
    private Integer abnormalReadCnt;
    private Integer abnormalRemainCnt;
    private Integer abnormalTotalCnt;

    /**
     * Block-wide totals kept apart from the per-stage counts; nothing adds the stages up into
     * these.
     */
    private Integer blockReadCnt;
    private Integer blockRemainCnt;
    private Integer blockTotalCnt;

    private String subjectStage;
    private long subjectId;
    private String onlySubject;
    private String subjectName;

    /**
     * Boxed Long, so null means no group. getName treats a null groupId, or an empty or null
     * groupName, as ungrouped.
     */
    private Long groupId;
    private String groupName;

    /**
     * Boxed, so an unset version is null rather than 0.
     */
    private Integer blockVersion;

    /**
     * Starts null. getSchools returns the stored list itself, so edits to it change this object.
     */
    private List<School> schools;

    /**
     * Defaults to false when never set.
     */
    private boolean objective;

    public Integer getBlockReadCnt() {
        return blockReadCnt;
    }

    public void setBlockReadCnt(Integer blockReadCnt) {
        this.blockReadCnt = blockReadCnt;
    }

    public Integer getBlockRemainCnt() {
        return blockRemainCnt;
    }

    public void setBlockRemainCnt(Integer blockRemainCnt) {
        this.blockRemainCnt = blockRemainCnt;
    }

    public Integer getBlockTotalCnt() {
        return blockTotalCnt;
    }

    public void setBlockTotalCnt(Integer blockTotalCnt) {
        this.blockTotalCnt = blockTotalCnt;
    }

    public List<School> getSchools() {
        return schools;
    }

    public void setSchools(List<School> schools) {
        this.schools = schools;
    }

    public void setSubjectStage(String subjectStage) {
        this.subjectStage = subjectStage;
    }

    public String getSubjectStage() {
        return subjectStage;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public String getOnlySubject() {
        return onlySubject;
    }

    public void setOnlySubject(String onlySubject) {
        this.onlySubject = onlySubject;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public void setIsFirst(boolean first) {
        isFirst = first;
    }

    public void setIsLast(boolean last) {
        isLast = last;
    }

    public long getId() {
        return id;
    }

    /**
     * Returns the bare name unless the block has a group; then groupName wraps it. For example,
     * groupName "A" and name "Q1" give "A(Q1) " with a trailing space. A null name still
     * concatenates, giving "A(null) ". Passing this result back into setName would nest the group
     * text, as in "A(A(Q1) ) ".
     */
    public String getName() {
        // TextUtils.isEmpty is true for null and for a zero-length string, so both count as no
        // group name.
        if (groupId != null && !TextUtils.isEmpty(groupName)) {
            return groupName + "(" + name +") ";
        }
        return name;
    }

    public String getSubName() {
        return subName;
    }

    public float getScore() {
        return score;
    }

    public int getMarkMode() {
        return markMode;
    }

    public String getAllocateMode() {
        return allocateMode;
    }

    public Integer getPrimaryReadCnt() {
        return primaryReadCnt;
    }

    public Integer getPrimaryRemainCnt() {
        return primaryRemainCnt;
    }

    public Integer getPrimaryTotalCnt() {
        return primaryTotalCnt;
    }

    public Integer getReReadCnt() {
        return reReadCnt;
    }

    public Integer getReRemainCnt() {
        return reRemainCnt;
    }

    public Integer getReTotalCnt() {
        return reTotalCnt;
    }

    public Integer getFinalReadCnt() {
        return finalReadCnt;
    }

    public Integer getFinalRemainCnt() {
        return finalRemainCnt;
    }

    public Integer getFinalTotalCnt() {
        return finalTotalCnt;
    }

    public Integer getAbnormalReadCnt() {
        return abnormalReadCnt;
    }

    public Integer getAbnormalRemainCnt() {
        return abnormalRemainCnt;
    }

    public Integer getAbnormalTotalCnt() {
        return abnormalTotalCnt;
    }

    public boolean isObjective() {
        return objective;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * Stores the raw name; the group prefix is only added when read through getName.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setMarkMode(int markMode) {
        this.markMode = markMode;
    }

    public void setAllocateMode(String allocateMode) {
        this.allocateMode = allocateMode;
    }

    public void setPrimaryReadCnt(Integer primaryReadCnt) {
        this.primaryReadCnt = primaryReadCnt;
    }

    public void setPrimaryRemainCnt(Integer primaryRemainCnt) {
        this.primaryRemainCnt = primaryRemainCnt;
    }

    public void setPrimaryTotalCnt(Integer primaryTotalCnt) {
        this.primaryTotalCnt = primaryTotalCnt;
    }

    public void setReReadCnt(Integer reReadCnt) {
        this.reReadCnt = reReadCnt;
    }

    public void setReRemainCnt(Integer reRemainCnt) {
        this.reRemainCnt = reRemainCnt;
    }

    public void setReTotalCnt(Integer reTotalCnt) {
        this.reTotalCnt = reTotalCnt;
    }

    public void setFinalReadCnt(Integer finalReadCnt) {
        this.finalReadCnt = finalReadCnt;
    }

    public void setFinalRemainCnt(Integer finalRemainCnt) {
        this.finalRemainCnt = finalRemainCnt;
    }

    public void setFinalTotalCnt(Integer finalTotalCnt) {
        this.finalTotalCnt = finalTotalCnt;
    }

    public void setAbnormalReadCnt(Integer abnormalReadCnt) {
        this.abnormalReadCnt = abnormalReadCnt;
    }

    public void setAbnormalRemainCnt(Integer abnormalRemainCnt) {
        this.abnormalRemainCnt = abnormalRemainCnt;
    }

    public void setAbnormalTotalCnt(Integer abnormalTotalCnt) {
        this.abnormalTotalCnt = abnormalTotalCnt;
    }

    public void setObjective(boolean objective) {
        this.objective = objective;
    }

    public void setBlockVersion(Integer blockVersion) {
        this.blockVersion = blockVersion;
    }

    public Integer getBlockVersion() {
        return blockVersion;
    }

    /**
     * One school entry for the block. Its policy is an int, while
     * BlockItem4Progress.DetailBean.EvaluateBean stores policy as a String.
     */
    public static class School implements Serializable {

        /**
         * A long defaulting to 0 when unset, so 0 cannot be told apart from a real id of 0.
         */
        private long schoolid;
        private String schoolName;
        private int policy;


        public long getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(long schoolid) {
            this.schoolid = schoolid;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public int getPolicy() {
            return policy;
        }

        public void setPolicy(int policy) {
            this.policy = policy;
        }
    }

}

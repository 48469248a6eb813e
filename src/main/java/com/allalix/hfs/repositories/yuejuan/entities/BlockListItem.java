/*
 * Holds one marking block as shown in a block list: its id and name, subject fields, allocation
 * and marking modes, an objective flag and a score, counters for primary, re-, final and abnormal
 * stages plus whole-block counters, and an optional list of schools. Every method is a plain
 * getter or setter except getName, which builds a grouped label when group data is present. The
 * isFirst and isLast flags start false and change only through their setters; nothing here derives
 * them from list position. The class and its nested School are Serializable, so an item can go
 * through Java serialization along with its school list.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class BlockListItem implements Serializable {

    /**
     * String mode codes, unlike the int MARK_MODE_ codes below; nothing in this class compares
     * against them, and callers must match them with equals, since == on strings tests identity.
     */
    public static final String TASK_MODE_XIAO_LV = "0";
    public static final String TASK_MODE_DING_LIANG = "1";
    public static final String TASK_MODE_PING_JUN = "2";
    public static final String TASK_MODE_LIAN_KAO = "3";

    /**
     * Int codes for the markMode field; because markMode is a primitive int, an item whose mode
     * was never set reads 0, which equals MARK_MODE_SINGLE rather than meaning unknown.
     */
    public static final int MARK_MODE_SINGLE = 0;           //分卷单评
    public static final int MARK_MODE_TWICE = 1;            //分卷双评
    public static final int MARK_MODE_MORE = 2;             //多评最终分
    public static final int MARK_MODE_PART_TWICE = 3;       //互评
    public static final int MARK_MODE_MUILT_NO_FINAL = 4;   //多评非最终分

    /*
    *   题组id
    */
    private long id;
    /*
    *   题组名称
    */
    private String name;
    /*
    *   科目id
    */
    private long subjectId;
    /*
    *   科目name
    */
    private String subjectName;
    /*
    *   分配模式
    */
    private String allocateMode;

    /**
     * 试题科目
     */
    private String onlySubject;

    /**
     * 评卷方式:0 分卷单评; 1 分卷双评; 2 多评最终分; 4 多评非最终分
     */
    private int markMode;

    /**
     * Primitive flags and score default to false and 0.0 when never set, so an absent value cannot
     * be told apart from a real false or zero.
     */
    private boolean objective;

    private float score;

    /**
     * Start false and change only via setIsFirst and setIsLast; nothing in this class works out
     * the item's place in a list.
     */
    private boolean isFirst = false;

    private boolean isLast = false;

    private String subjectStage;
    /**
     * 科目名称
     */
    private String subName;

    /**
     * Counters are boxed Integer, so a missing value stays null instead of 0; unboxing a null one,
     * as in arithmetic or when assigning to an int, throws NullPointerException. No method here
     * checks that read plus remaining matches total.
     */
    private Integer primaryTotalCnt;

    private Integer primaryReadCnt;

    private Integer primaryRemainCnt;

    private Integer reTotalCnt;

    private Integer reReadCnt;

    private Integer reRemainCnt;

    private Integer finalTotalCnt;

    private Integer finalReadCnt;

    private Integer finalRemainCnt;

    private Integer abnormalTotalCnt;

    private Integer abnormalReadCnt;

    private Integer abnormalRemainCnt;

    /**
     * Also boxed, so null when unknown; the block-wide counters that follow are stored apart from
     * the per-stage ones and are not summed from them here.
     */
    private Integer blockVersion;

    private Integer blockTotalCnt;

    private Integer blockReadCnt;

    private Integer blockRemainCnt;

    /**
     * May be null; setSchools stores the caller's list itself and getSchools returns it, so edits
     * through either reference show up in this item.
     */
    private List<School> schools;

    /**
     * Have no setters in this class and are read only by getName, which uses them just when
     * groupId is non-null and groupName is non-empty.
     */
    private Long groupId;
    private String groupName;

    public Integer getAbnormalReadCnt() {
        return abnormalReadCnt;
    }

    public Integer getAbnormalRemainCnt() {
        return abnormalRemainCnt;
    }

    public Integer getAbnormalTotalCnt() {
        return abnormalTotalCnt;
    }

    public String getAllocateMode() {
        return allocateMode;
    }

    public Integer getBlockReadCnt() {
        return blockReadCnt;
    }

    public Integer getBlockRemainCnt() {
        return blockRemainCnt;
    }

    public Integer getBlockTotalCnt() {
        return blockTotalCnt;
    }

    public Integer getBlockVersion() {
        return blockVersion;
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

    public long getId() {
        return id;
    }

    public int getMarkMode() {
        return markMode;
    }

    /**
     * Returns name alone unless both group fields are present; then e.g. groupName "G1" and name
     * "Q5" give "G1(Q5) " with a trailing space, and a null name shows as the text null inside the
     * brackets.
     */
    public String getName() {
        if (groupId != null && !TextUtils.isEmpty(groupName)) {
            return groupName + "(" + name + ") ";
        }
        return name;
    }

    public String getOnlySubject() {
        return onlySubject;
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

    public List<School> getSchools() {
        return schools;
    }

    public float getScore() {
        return score;
    }

    public String getSubName() {
        return subName;
    }

    public long getSubjectId() {
        return subjectId;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getSubjectStage() {
        return subjectStage;
    }

    public boolean isFirst() {
        return isFirst;
    }

    public boolean isLast() {
        return isLast;
    }

    public boolean isObjective() {
        return objective;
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

    public void setAllocateMode(String allocateMode) {
        this.allocateMode = allocateMode;
    }

    public void setBlockReadCnt(Integer blockReadCnt) {
        this.blockReadCnt = blockReadCnt;
    }

    public void setBlockRemainCnt(Integer blockRemainCnt) {
        this.blockRemainCnt = blockRemainCnt;
    }

    public void setBlockTotalCnt(Integer blockTotalCnt) {
        this.blockTotalCnt = blockTotalCnt;
    }

    public void setBlockVersion(Integer blockVersion) {
        this.blockVersion = blockVersion;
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

    public void setId(long id) {
        this.id = id;
    }

    public void setIsFirst(boolean first) {
        isFirst = first;
    }

    public void setIsLast(boolean last) {
        isLast = last;
    }

    public void setMarkMode(int markMode) {
        this.markMode = markMode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setObjective(boolean objective) {
        this.objective = objective;
    }

    public void setOnlySubject(String onlySubject) {
        this.onlySubject = onlySubject;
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

    public void setSchools(List<School> schools) {
        this.schools = schools;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public void setSubjectId(long subjectId) {
        this.subjectId = subjectId;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setSubjectStage(String subjectStage) {
        this.subjectStage = subjectStage;
    }

    /**
     * One school linked to the block: its id in schoolid, a display name, and an int policy that
     * this class stores without interpreting; unset numbers read 0.
     */
    public static class School implements Serializable {
        private int policy;
        private String schoolName;
        private long schoolid;

        public int getPolicy() {
            return policy;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public long getSchoolid() {
            return schoolid;
        }

        public void setPolicy(int policy) {
            this.policy = policy;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public void setSchoolid(long schoolid) {
            this.schoolid = schoolid;
        }
    }
}

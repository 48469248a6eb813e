/*
 * Holds one marking block as a serializable value object. It stores the block's name, sub-name,
 * score, mark and allocation modes, its subject and a version. It also keeps read, remaining and
 * total counts for four stages named primary, re, final and abnormal. It has no logic beyond
 * getters and setters, so nothing checks that the counts agree or that the modes hold one of the
 * constants declared near the end. The isFirst and isLast flags are set only from outside.
 */
package com.allalix.yuejuan.adapter;

import java.io.Serializable;

/**
 * Serializable, so the whole item can go through Java object streams; every field is a primitive,
 * a String or an Integer, which are serializable themselves.
 */
public class BlockListItem implements Serializable {

    private int id;
    /**
     * Both flags start false and change only through setIsFirst and setIsLast.
     */
    private boolean isFirst = false;
    private boolean isLast = false;
    private String name;
    private String subName;
    private float score;
    /**
     * The MARK_MODE_* constants name the values 0, 1 and 2, but setMarkMode accepts any int.
     */
    private int markMode;
    /**
     * Stored as a String to match the string TASK_MODE_* constants "0" and "1", so comparisons
     * need equals rather than ==.
     */
    private String allocateMode;
    /**
     * The twelve counts are boxed Integer so that a missing value stays null; unboxing a null one
     * into an int throws NullPointerException. Each stage has a read, remain and total count, for
     * example primaryReadCnt, primaryRemainCnt and primaryTotalCnt.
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
     * Defaults to false until setObjective is called.
     */
    private boolean objective;
    private String subjectStage;
    /**
     * A primitive int, so an unset subjectId reads as 0, whereas the Integer blockVersion reads as
     * null until set.
     */
    private int subjectId;
    private String subjectName;
    private String onlySubject;
    private Integer blockVersion;

    public void setSubjectStage(String subjectStage) {
        this.subjectStage = subjectStage;
    }

    public String getSubjectStage() {
        return subjectStage;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public void setSubjectId(int subjectId) {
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

    public void setIsFirst(boolean isFirst) {
        this.isFirst = isFirst;
    }

    public void setIsLast(boolean isLast) {
        this.isLast = isLast;
    }

    public int getId() {
        return id;
    }

    public String getName() {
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

    public void setId(int id) {
        this.id = id;
    }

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

    /**
     * String codes, for the String allocateMode field rather than the int markMode.
     */
    public static final String TASK_MODE_XIAO_LV = "0";
    public static final String TASK_MODE_DING_LIANG = "1";
    public static final int MARK_MODE_SINGLE = 0;//单评
    public static final int MARK_MODE_TWICE = 1;//二评
    public static final int MARK_MODE_MORE = 2;//多评

    public void setBlockVersion(Integer blockVersion) {
        this.blockVersion = blockVersion;
    }

    public Integer getBlockVersion() {
        return blockVersion;
    }
}

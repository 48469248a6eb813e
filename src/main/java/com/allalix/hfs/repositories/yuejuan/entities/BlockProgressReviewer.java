/*
 * Carries one reviewer's marking progress on one block: who the teacher is, which block, and four
 * counter groups for total, primary, re- and final evaluation. Each group is its own nested class
 * with the same three boxed counters, totalCnt, readCnt and remainCnt, so code handling them must
 * pick the stage type even though the shapes match. All members are plain accessors; no method
 * computes or checks a value, so any relation between total, read and remaining comes from whoever
 * fills the object. The object and each nested group are Serializable together.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;

public class BlockProgressReviewer implements Serializable {

    /*
    *   与blockProgress接口 type字段一致
    */
    private int type;
    /*
    *   老师id
    */
    private long id;
    /*
    *   名称
    */
    private String name;
    /*
    *   电话号
    */
    private String tel;
    /*
    *   url 头像
    */
    private String avatar;
    /*
    *   学校名称
    */
    private String school;
    /*
    *   题组id
    */
    private long blockId;
    /*
    *   题组名字
    */
    private String blockName;
    /*
    *   综合评阅统计
    */
    private TotalEvaluate totalEvaluate;

    /**
     * Stage objects sit beside totalEvaluate and may each be null when absent; check the object
     * first and then each Integer counter, since unboxing a null counter throws
     * NullPointerException.
     */
    private PrimaryEvaluate primaryEvaluate;

    private ReEvaluate reEvaluate;

    private FinalEvaluate finalEvaluate;

    public String getAvatar() {
        return avatar;
    }

    public long getBlockId() {
        return blockId;
    }

    public String getBlockName() {
        return blockName;
    }

    public FinalEvaluate getFinalEvaluate() {
        return finalEvaluate;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public PrimaryEvaluate getPrimaryEvaluate() {
        return primaryEvaluate;
    }

    public ReEvaluate getReEvaluate() {
        return reEvaluate;
    }

    public String getSchool() {
        return school;
    }

    public String getTel() {
        return tel;
    }

    public TotalEvaluate getTotalEvaluate() {
        return totalEvaluate;
    }

    public int getType() {
        return type;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlockId(long blockId) {
        this.blockId = blockId;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setFinalEvaluate(FinalEvaluate finalEvaluate) {
        this.finalEvaluate = finalEvaluate;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPrimaryEvaluate(PrimaryEvaluate primaryEvaluate) {
        this.primaryEvaluate = primaryEvaluate;
    }

    public void setReEvaluate(ReEvaluate reEvaluate) {
        this.reEvaluate = reEvaluate;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setTotalEvaluate(TotalEvaluate totalEvaluate) {
        this.totalEvaluate = totalEvaluate;
    }

    /**
     * Stored as given; nothing here checks the value against the codes of the blockProgress type
     * field.
     */
    public void setType(int type) {
        this.type = type;
    }


    /**
     * Each stage class is its own type with the same three Integer counters, so one cannot be
     * passed where another is expected; only field declaration order differs, which no method here
     * relies on.
     */
    public static class FinalEvaluate implements Serializable {

        private Integer totalCnt;

        private Integer readCnt;

        private Integer remainCnt;

        public Integer getReadCnt() {
            return readCnt;
        }

        public Integer getRemainCnt() {
            return remainCnt;
        }

        public Integer getTotalCnt() {
            return totalCnt;
        }

        public void setReadCnt(Integer readCnt) {
            this.readCnt = readCnt;
        }

        public void setRemainCnt(Integer remainCnt) {
            this.remainCnt = remainCnt;
        }

        public void setTotalCnt(Integer totalCnt) {
            this.totalCnt = totalCnt;
        }
    }

    /**
     * Counters declared in read, remaining, total order; like the other stages, no method relates
     * the three values.
     */
    public static class ReEvaluate implements Serializable {

        private Integer readCnt;

        private Integer remainCnt;

        private Integer totalCnt;

        public Integer getReadCnt() {
            return readCnt;
        }

        public Integer getRemainCnt() {
            return remainCnt;
        }

        public Integer getTotalCnt() {
            return totalCnt;
        }

        public void setReadCnt(Integer readCnt) {
            this.readCnt = readCnt;
        }

        public void setRemainCnt(Integer remainCnt) {
            this.remainCnt = remainCnt;
        }

        public void setTotalCnt(Integer totalCnt) {
            this.totalCnt = totalCnt;
        }
    }

    /**
     * Overall counters for the reviewer on this block; the stage objects are not summed into it
     * here, so it holds only what it was given.
     */
    public static class TotalEvaluate implements Serializable {

        private Integer readCnt;

        private Integer remainCnt;

        private Integer totalCnt;

        public Integer getReadCnt() {
            return readCnt;
        }

        public Integer getRemainCnt() {
            return remainCnt;
        }

        public Integer getTotalCnt() {
            return totalCnt;
        }

        public void setReadCnt(Integer readCnt) {
            this.readCnt = readCnt;
        }

        public void setRemainCnt(Integer remainCnt) {
            this.remainCnt = remainCnt;
        }

        public void setTotalCnt(Integer totalCnt) {
            this.totalCnt = totalCnt;
        }
    }

    /**
     * Same counter shape as FinalEvaluate, declared total first; absent counters stay null.
     */
    public static class PrimaryEvaluate implements Serializable {

        private Integer totalCnt;

        private Integer readCnt;

        private Integer remainCnt;

        public Integer getReadCnt() {
            return readCnt;
        }

        public Integer getRemainCnt() {
            return remainCnt;
        }

        public Integer getTotalCnt() {
            return totalCnt;
        }

        public void setReadCnt(Integer readCnt) {
            this.readCnt = readCnt;
        }

        public void setRemainCnt(Integer remainCnt) {
            this.remainCnt = remainCnt;
        }

        public void setTotalCnt(Integer totalCnt) {
            this.totalCnt = totalCnt;
        }
    }
}

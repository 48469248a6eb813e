/*
 * Holds quality-monitoring statistics for a block: a list of per-teacher QualityDetail rows and
 * one ScoreEntry for the block as a whole. Both nested classes only store values through setters
 * and getters, and every average, deviation and percentage arrives precomputed, since nothing here
 * derives it from the sums or counts. Primitive fields default to 0 or false, and the two
 * top-level references stay null until set.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;
import java.util.List;

public class MonitorBlockQuality implements Serializable {

    /**
     * One row per teacher; null until set, and stored by reference.
     */
    private List<QualityDetail> detail;
    private ScoreEntry entire;

    public ScoreEntry getEntire() {
        return entire;
    }

    public void setEntire(ScoreEntry entire) {
        this.entire = entire;
    }

    public List<QualityDetail> getDetail() {
        return detail;
    }

    public void setDetail(List<QualityDetail> detail) {
        this.detail = detail;
    }

    public static class QualityDetail implements Serializable{

        private long id;  //老师id
        private String name;
        /**
         * quota and reviewed are plain ints, with no check that reviewed stays within quota.
         */
        private int quota; //老师配额
        private long schoolid;//学校id
        private int reviewed;
        private boolean isSample;//是否抽样
        private int sampledCount;//抽样异常试卷数
        private int sampledExceedDeviationCount;//超预期偏差数
        /**
         * Stored as given; the class does not compute it from sampledCount and reviewed, so its
         * scale depends on whoever sets it.
         */
        private float sampledAbnormalPercent;//抽样异常占比

        private float standardDeviation; //标准差
        /**
         * Not recomputed from scoreSum and scoreNumber; scoreSum 90 over scoreNumber 10 would
         * suggest 9, but getAvgScore returns only what setAvgScore stored.
         */
        private float avgScore; //平均分
        private float avgTime;  //均耗时

        private float scoreSum;
        private float available;
        /**
         * A long, unlike the float avgTime; no conversion between the two happens here.
         */
        private long elapse;
        private int scoreNumber;
        /**
         * Kept separately from id; nothing in this class requires the two to hold the same value.
         */
        private long teacherId;
        /**
         * Bean naming pairs isFinal() with setFinal(), whose parameter is called aFinal because
         * final is a Java keyword.
         */
        private boolean isFinal;

        public float getAvailable() {
            return available;
        }

        public void setAvailable(float available) {
            this.available = available;
        }

        public float getScoreSum() {
            return scoreSum;
        }

        public void setScoreSum(float scoreSum) {
            this.scoreSum = scoreSum;
        }

        public long getElapse() {
            return elapse;
        }

        public void setElapse(long elapse) {
            this.elapse = elapse;
        }

        public int getScoreNumber() {
            return scoreNumber;
        }

        public void setScoreNumber(int scoreNumber) {
            this.scoreNumber = scoreNumber;
        }

        public long getTeacherId() {
            return teacherId;
        }

        public void setTeacherId(long teacherId) {
            this.teacherId = teacherId;
        }

        public boolean isFinal() {
            return isFinal;
        }

        public void setFinal(boolean aFinal) {
            isFinal = aFinal;
        }

        //露出的非异常卷分数和
        private float nonabnormalsum;

        public float getNonabnormalsum() {
            return nonabnormalsum;
        }

        public void setNonabnormalsum(float nonabnormalsum) {
            this.nonabnormalsum = nonabnormalsum;
        }

        public float getStandardDeviation() {
            return standardDeviation;
        }

        public void setStandardDeviation(float standardDeviation) {
            this.standardDeviation = standardDeviation;
        }

        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public float getAvgTime() {
            return avgTime;
        }

        public void setAvgTime(float avgTime) {
            this.avgTime = avgTime;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getQuota() {
            return quota;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public long getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(long schoolid) {
            this.schoolid = schoolid;
        }

        public int getReviewed() {
            return reviewed;
        }

        public void setReviewed(int reviewed) {
            this.reviewed = reviewed;
        }

        /**
         * isSample() and setSample() follow the same bean pattern over the isSample field.
         */
        public boolean isSample() {
            return isSample;
        }

        public void setSample(boolean sample) {
            isSample = sample;
        }

        public int getSampledCount() {
            return sampledCount;
        }

        public void setSampledCount(int sampledCount) {
            this.sampledCount = sampledCount;
        }

        public int getSampledExceedDeviationCount() {
            return sampledExceedDeviationCount;
        }

        public void setSampledExceedDeviationCount(int sampledExceedDeviationCount) {
            this.sampledExceedDeviationCount = sampledExceedDeviationCount;
        }

        public float getSampledAbnormalPercent() {
            return sampledAbnormalPercent;
        }

        public void setSampledAbnormalPercent(float sampledAbnormalPercent) {
            this.sampledAbnormalPercent = sampledAbnormalPercent;
        }
    }

    /**
     * Block-wide summary with an average, a total score and a sample flag, all primitives
     * defaulting to 0 or false.
     */
    public static class ScoreEntry implements Serializable{
        private float avgScore;
        private boolean isSample;
        /**
         * totalScore is independent of avgScore here; neither is derived from the other or from
         * the detail rows.
         */
        private float totalScore;

        public float getAvgScore() {
            return avgScore;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }

        public boolean isSample() {
            return isSample;
        }

        public void setSample(boolean sample) {
            isSample = sample;
        }

    }
}

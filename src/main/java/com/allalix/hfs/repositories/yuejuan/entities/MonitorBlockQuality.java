/*
 * Serializable container for a block's quality figures: a list of QualityDetail rows, each
 * carrying an id and a teacherId, and one ScoreEntry holding the overall total and average. Both
 * nested types are plain beans with getters and setters only, so every figure is stored as set and
 * none is computed here. The outer getters hand back the stored references themselves, so a caller
 * that edits the returned list changes this object, and either field stays null until its setter
 * is called.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;
import java.util.List;

public class MonitorBlockQuality implements Serializable {
    /**
     * May be null or empty; no method here creates a default list.
     */
    private List<QualityDetail> detail;
    /**
     * Single summary object; null until setEntire is called.
     */
    private ScoreEntry entire;

    public List<QualityDetail> getDetail() {
        return detail;
    }

    public ScoreEntry getEntire() {
        return entire;
    }

    public void setDetail(List<QualityDetail> detail) {
        this.detail = detail;
    }

    public void setEntire(ScoreEntry entire) {
        this.entire = entire;
    }

    /**
     * Static nested class, so instances carry no reference to an enclosing MonitorBlockQuality and
     * can be built and serialized on their own.
     */
    public static class QualityDetail implements Serializable {
        private long id;
        private long teacherId;
        private String name;
        private long schoolid;
        /**
         * quota, reviewed, sampledCount and the other counts are plain ints with no range check,
         * so negative or inconsistent values are stored unchanged.
         */
        private int quota;
        private int reviewed;
        private int sampledCount;
        private float sampledAbnormalPercent;  // 误差超标率
        private int scoreNumber;
        /**
         * nonabnormalsum, scoreSum, avgScore and standardDeviation are independent floats; nothing
         * ties avgScore to scoreSum divided by scoreNumber, so they agree only when the setters
         * are given matching values, as in scoreSum 120 over scoreNumber 40 with avgScore 3.
         */
        private float nonabnormalsum;
        private float scoreSum;
        private float avgScore;
        private float standardDeviation;
        private long qualityCheckCount;
        private long passCount;
        /**
         * Held as a String, unlike the float rates, so it keeps whatever formatting it was given
         * and must be parsed before any arithmetic.
         */
        private String passPercent;
        private boolean isFinal;
        private boolean isSample;
        private boolean isQuality;
        /**
         * elapse is a long and avgTime a float; as with the score figures, no method links avgTime
         * to elapse or reviewed.
         */
        private long elapse;
        private float avgTime;
        private int sampledExceedDeviationCount;

        /**
         * Getter declared ahead of its field; Java field order does not matter, and the value
         * still comes from available below.
         */
        public float getAvailable() {
            return available;
        }

        private float available;

        public float getAvgScore() {
            return avgScore;
        }

        public float getAvgTime() {
            return avgTime;
        }

        public long getElapse() {
            return elapse;
        }

        public long getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public float getNonabnormalsum() {
            return nonabnormalsum;
        }

        public long getPassCount() {
            return passCount;
        }

        public String getPassPercent() {
            return passPercent;
        }

        public long getQualityCheckCount() {
            return qualityCheckCount;
        }

        public int getQuota() {
            return quota;
        }

        public int getReviewed() {
            return reviewed;
        }

        public float getSampledAbnormalPercent() {
            return sampledAbnormalPercent;
        }

        public int getSampledCount() {
            return sampledCount;
        }

        public int getSampledExceedDeviationCount() {
            return sampledExceedDeviationCount;
        }

        public long getSchoolid() {
            return schoolid;
        }

        public int getScoreNumber() {
            return scoreNumber;
        }

        public float getScoreSum() {
            return scoreSum;
        }

        public float getStandardDeviation() {
            return standardDeviation;
        }

        public long getTeacherId() {
            return teacherId;
        }

        public boolean isFinal() {
            return isFinal;
        }

        public boolean isQuality() {
            return isQuality;
        }

        public boolean isSample() {
            return isSample;
        }

        public void setAvailable(float available) {
            this.available = available;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public void setAvgTime(float avgTime) {
            this.avgTime = avgTime;
        }

        public void setElapse(long elapse) {
            this.elapse = elapse;
        }

        /**
         * Writes the isFinal field; setFinal, setQuality and setSample drop the is prefix that the
         * fields and getters use.
         */
        public void setFinal(boolean aFinal) {
            isFinal = aFinal;
        }

        public void setId(long id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNonabnormalsum(float nonabnormalsum) {
            this.nonabnormalsum = nonabnormalsum;
        }

        public void setPassCount(long passCount) {
            this.passCount = passCount;
        }

        public void setPassPercent(String passPercent) {
            this.passPercent = passPercent;
        }

        public void setQuality(boolean quality) {
            isQuality = quality;
        }

        public void setQualityCheckCount(long qualityCheckCount) {
            this.qualityCheckCount = qualityCheckCount;
        }

        public void setQuota(int quota) {
            this.quota = quota;
        }

        public void setReviewed(int reviewed) {
            this.reviewed = reviewed;
        }

        public void setSample(boolean sample) {
            isSample = sample;
        }

        public void setSampledAbnormalPercent(float sampledAbnormalPercent) {
            this.sampledAbnormalPercent = sampledAbnormalPercent;
        }

        public void setSampledCount(int sampledCount) {
            this.sampledCount = sampledCount;
        }

        public void setSampledExceedDeviationCount(int sampledExceedDeviationCount) {
            this.sampledExceedDeviationCount = sampledExceedDeviationCount;
        }

        public void setSchoolid(long schoolid) {
            this.schoolid = schoolid;
        }

        public void setScoreNumber(int scoreNumber) {
            this.scoreNumber = scoreNumber;
        }

        public void setScoreSum(float scoreSum) {
            this.scoreSum = scoreSum;
        }

        public void setStandardDeviation(float standardDeviation) {
            this.standardDeviation = standardDeviation;
        }

        public void setTeacherId(long teacherId) {
            this.teacherId = teacherId;
        }
    }

    /**
     * Whole-block summary paired with the detail list; like QualityDetail it is static, so it
     * serializes without the outer object, and its isSample and isQuality flags are separate from
     * the per-row ones.
     */
    public static class ScoreEntry implements Serializable {
        private float totalScore;
        private float avgScore;
        private boolean isSample;
        private boolean isQuality;

        public float getAvgScore() {
            return avgScore;
        }

        public float getTotalScore() {
            return totalScore;
        }

        public boolean isQuality() {
            return isQuality;
        }

        public boolean isSample() {
            return isSample;
        }

        public void setAvgScore(float avgScore) {
            this.avgScore = avgScore;
        }

        public void setQuality(boolean quality) {
            isQuality = quality;
        }

        public void setSample(boolean sample) {
            isSample = sample;
        }

        public void setTotalScore(float totalScore) {
            this.totalScore = totalScore;
        }
    }
}

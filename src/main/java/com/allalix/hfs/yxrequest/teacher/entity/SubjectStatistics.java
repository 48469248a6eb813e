/*
 * Pairs two blocks of score statistics, one for a class and one for a grade. Each block has an
 * average, maximum, minimum, manfen and count-and-rate pairs for pass, good and excellent results.
 * The two nested types carry the same numeric fields and differ only in that the class block also
 * has a name. Both outer references stay null until set, so readers must check them before use.
 * Nothing here computes or cross-checks the values; they are stored exactly as supplied.
 */
package com.allalix.hfs.yxrequest.teacher.entity;

import java.io.Serializable;

public class SubjectStatistics implements Serializable {
    /**
     * myClass : {"avg":5.05,"max":8,"min":2,"manfen":12}
     * grade : {"avg":9.41,"max":13.63,"min":6.38,"manfen":12}
     */

    private ClassesBean myClass;
    private GradeBean grade;

    public ClassesBean getMyClass() {
        return myClass;
    }

    public void setMyClass(ClassesBean myClass) {
        this.myClass = myClass;
    }

    public GradeBean getGrade() {
        return grade;
    }

    public void setGrade(GradeBean grade) {
        this.grade = grade;
    }

    /**
     * Class-level statistics. Its fields start at 0 or null, so an unset count or rate reads as 0
     * rather than as missing.
     */
    public static class ClassesBean implements Serializable {
        /**
         * name : 全科
         * avg : 5.05
         * max : 8.0
         * min : 2.0
         * manfen : 12.0
         * passNum : 1
         * passRate : 0.5
         * goodNum : 1
         * goodRate : 0.75
         * excellentNum : 1
         * excellentRate : 0.5
         * totalNum : 31
         */

        private String name;
        private float avg;
        private float max;
        private float min;
        /**
         * Kept as given and never compared with max. The sample grade block above has max 13.63
         * against manfen 12, so code must not assume max stays within manfen.
         */
        private float manfen;
        /**
         * Each count pairs with the rate after it, but the rate is stored separately rather than
         * derived from count over totalNum. In the sample, passNum 1 and totalNum 31 sit beside
         * passRate 0.5.
         */
        private int passNum;
        private float passRate;
        private int goodNum;
        private float goodRate;
        private int excellentNum;
        private float excellentRate;
        /**
         * Headcount the counts relate to; nothing checks that passNum, goodNum or excellentNum
         * stay within it.
         */
        private int totalNum;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getManfen() {
            return manfen;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public int getPassNum() {
            return passNum;
        }

        public void setPassNum(int passNum) {
            this.passNum = passNum;
        }

        public float getPassRate() {
            return passRate;
        }

        public void setPassRate(float passRate) {
            this.passRate = passRate;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public float getGoodRate() {
            return goodRate;
        }

        public void setGoodRate(float goodRate) {
            this.goodRate = goodRate;
        }

        public int getExcellentNum() {
            return excellentNum;
        }

        public void setExcellentNum(int excellentNum) {
            this.excellentNum = excellentNum;
        }

        public float getExcellentRate() {
            return excellentRate;
        }

        public void setExcellentRate(float excellentRate) {
            this.excellentRate = excellentRate;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }

    /**
     * Grade-level statistics with the same numeric fields and accessors as ClassesBean but no
     * name. It is a separate type, so code reading both blocks must handle each type on its own.
     */
    public static class GradeBean implements Serializable {
        /**
         * avg : 9.41
         * max : 13.63
         * min : 6.38
         * manfen : 12.0
         * passNum : 1
         * passRate : 0.5
         * goodNum : 1
         * goodRate : 0.75
         * excellentNum : 1
         * excellentRate : 0.5
         * totalNum : 31
         */

        private float avg;
        private float max;
        private float min;
        /**
         * Same role as ClassesBean.manfen, and likewise unchecked against max or min.
         */
        private float manfen;
        private int passNum;
        /**
         * Float rate stored as supplied and independent of passNum and totalNum; the same holds
         * for goodRate and excellentRate below.
         */
        private float passRate;
        private int goodNum;
        private float goodRate;
        private int excellentNum;
        private float excellentRate;
        /**
         * Left at 0 when never set, so a caller dividing an int count by it must guard against 0
         * to avoid an ArithmeticException.
         */
        private int totalNum;

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }

        public float getMax() {
            return max;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public float getMin() {
            return min;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public float getManfen() {
            return manfen;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public int getPassNum() {
            return passNum;
        }

        public void setPassNum(int passNum) {
            this.passNum = passNum;
        }

        public float getPassRate() {
            return passRate;
        }

        public void setPassRate(float passRate) {
            this.passRate = passRate;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public float getGoodRate() {
            return goodRate;
        }

        public void setGoodRate(float goodRate) {
            this.goodRate = goodRate;
        }

        public int getExcellentNum() {
            return excellentNum;
        }

        public void setExcellentNum(int excellentNum) {
            this.excellentNum = excellentNum;
        }

        public float getExcellentRate() {
            return excellentRate;
        }

        public void setExcellentRate(float excellentRate) {
            this.excellentRate = excellentRate;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }
}

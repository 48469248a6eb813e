/*
 * Holds subject statistics at three levels: one class summary, one grade summary, and lists of
 * group rows for class and grade groupings. Each level is a nested bean of counts, rates and score
 * extremes, filled through setters or deserialization and read back unchanged; nothing is computed
 * or cross-checked here. The nested classes implement Serializable themselves because Java
 * serialization of the outer object walks into its fields and fails with NotSerializableException
 * on any non-null field whose type cannot be serialized.
 */
package com.allalix.hfs.repositories.teacher.entities;

import java.io.Serializable;
import java.util.List;

public class SubjectStatistics implements Serializable {

    /**
     * The summary for a single class; it is null until set, and nothing here guards against that.
     */
    private ClassesBean myClass;
    /**
     * The summary across the grade; it lacks a name and an average rank but adds a class count.
     */
    private GradeBean   grade;
    /**
     * Rows for class-level groupings. The getter returns this same list, so edits by callers reach
     * this object. The field is null until set, not an empty list.
     */
    private List<GroupData> classGroups;
    /**
     * Rows for grade-level groupings, with the same reference and null behaviour as classGroups.
     */
    private List<GroupData> gradeGroups;

    public SubjectStatistics() {
    }

    public List<GroupData> getClassGroups() {
        return classGroups;
    }

    public GradeBean getGrade() {
        return grade;
    }

    public List<GroupData> getGradeGroups() {
        return gradeGroups;
    }

    public ClassesBean getMyClass() {
        return myClass;
    }

    public void setClassGroups(List<GroupData> classGroups) {
        this.classGroups = classGroups;
    }

    public void setGrade(GradeBean grade) {
        this.grade = grade;
    }

    public void setGradeGroups(List<GroupData> gradeGroups) {
        this.gradeGroups = gradeGroups;
    }

    public void setMyClass(ClassesBean myClass) {
        this.myClass = myClass;
    }

    /**
     * Per-class figures: each count has a matching rate, plus score bounds, an average and the
     * class's average rank.
     */
    public static class ClassesBean implements Serializable{

        /**
         * Counts and rates are stored independently. Setting excellentNum to 5 with totalNum 40
         * leaves excellentRate at whatever was last set, not 0.125.
         */
        private int excellentNum;
        /**
         * Rates are floats with no scale enforced; whether 0.5 or 50 is stored depends only on
         * what is set.
         */
        private float excellentRate;
        private int goodNum;
        private float goodRate;
        private String name;
        private int passNum;
        private float passRate;
        /**
         * topCount and avgRank exist here and in GroupData but not in GradeBean.
         */
        private int topCount;
        private float manfen;
        private int totalNum;
        private float avg;
        private int avgRank;
        /**
         * max and min are plain floats, with no check that min is at most max or that either one
         * lies within manfen.
         */
        private float max;
        private float min;

        public float getAvg() {
            return avg;
        }

        public int getAvgRank() {
            return avgRank;
        }

        public int getExcellentNum() {
            return excellentNum;
        }

        public float getExcellentRate() {
            return excellentRate;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public float getGoodRate() {
            return goodRate;
        }

        public float getManfen() {
            return manfen;
        }

        public float getMax() {
            return max;
        }

        public float getMin() {
            return min;
        }

        public String getName() {
            return name;
        }

        public int getPassNum() {
            return passNum;
        }

        public float getPassRate() {
            return passRate;
        }

        public int getTopCount() {
            return topCount;
        }

        public int getTotalNum() {
            return totalNum;
        }

        /**
         * Setters store values as given, with no rounding or range checks; every setter in these
         * nested classes works the same way.
         */
        public void setAvg(float avg) {
            this.avg = avg;
        }

        public void setAvgRank(int avgRank) {
            this.avgRank = avgRank;
        }

        public void setExcellentNum(int excellentNum) {
            this.excellentNum = excellentNum;
        }

        public void setExcellentRate(float excellentRate) {
            this.excellentRate = excellentRate;
        }

        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public void setGoodRate(float goodRate) {
            this.goodRate = goodRate;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPassNum(int passNum) {
            this.passNum = passNum;
        }

        public void setPassRate(float passRate) {
            this.passRate = passRate;
        }

        public void setTopCount(int topCount) {
            this.topCount = topCount;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }

    /**
     * Grade-wide figures with the same count and rate pairs as ClassesBean, trading name, topCount
     * and avgRank for classCount.
     */
    public static class GradeBean implements Serializable{

        private int excellentNum;
        private float excellentRate;
        private int goodNum;
        private float goodRate;
        private int passNum;
        private float passRate;
        private float manfen;
        /**
         * The number of classes in the grade as supplied; it is not derived from any list here.
         */
        private int classCount;
        /**
         * Holds the figure as given; it is not summed from the classes.
         */
        private int totalNum;
        private float avg;
        private float max;
        private float min;

        public float getAvg() {
            return avg;
        }

        public int getClassCount() {
            return classCount;
        }

        public int getExcellentNum() {
            return excellentNum;
        }

        public float getExcellentRate() {
            return excellentRate;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public float getGoodRate() {
            return goodRate;
        }

        public float getManfen() {
            return manfen;
        }

        public float getMax() {
            return max;
        }

        public float getMin() {
            return min;
        }

        public int getPassNum() {
            return passNum;
        }

        public float getPassRate() {
            return passRate;
        }

        public int getTotalNum() {
            return totalNum;
        }

        /**
         * Ints default to 0 and floats to 0.0 until set, so an unset average reads as 0 rather
         * than as missing.
         */
        public void setAvg(float avg) {
            this.avg = avg;
        }

        public void setClassCount(int classCount) {
            this.classCount = classCount;
        }

        public void setExcellentNum(int excellentNum) {
            this.excellentNum = excellentNum;
        }

        public void setExcellentRate(float excellentRate) {
            this.excellentRate = excellentRate;
        }

        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public void setGoodRate(float goodRate) {
            this.goodRate = goodRate;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public void setMin(float min) {
            this.min = min;
        }

        public void setPassNum(int passNum) {
            this.passNum = passNum;
        }

        public void setPassRate(float passRate) {
            this.passRate = passRate;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }

    /**
     * One group row, holding the fields of both other beans plus groupName, so it can fill either
     * the class-level or the grade-level list.
     */
    public static class GroupData implements Serializable {
        private int classCount;
        private int avgRank;
        /**
         * groupName and name are separate fields with separate accessors; setting one never fills
         * the other.
         */
        private String groupName;
        private float avg;
        private int excellentNum;
        private float excellentRate;
        private int goodNum;
        private float goodRate;
        private int passNum;
        private float passRate;
        private float manfen;
        private int topCount;
        private float max;
        private float min;
        private int totalNum;
        private String  name;


        public float getAvg() {
            return avg;
        }

        public int getAvgRank() {
            return avgRank;
        }


        public int getExcellentNum() {
            return excellentNum;
        }

        public float getExcellentRate() {
            return excellentRate;
        }

        public int getGoodNum() {
            return goodNum;
        }

        public float getGoodRate() {
            return goodRate;
        }

        public float getManfen() {
            return manfen;
        }

        public float getMax() {
            return max;
        }

        public float getMin() {
            return min;
        }

        public String getName() {
            return name;
        }

        public int getPassNum() {
            return passNum;
        }

        public float getPassRate() {
            return passRate;
        }

        public int getTopCount() {
            return topCount;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }

        public void setAvgRank(int avgRank) {
            this.avgRank = avgRank;
        }

        /**
         * getClassCount and getGroupName sit among the setters but are plain reads of their
         * fields.
         */
        public int getClassCount() {
            return classCount;
        }

        public void setClassCount(int classCount) {
            this.classCount = classCount;
        }

        public void setExcellentNum(int excellentNum) {
            this.excellentNum = excellentNum;
        }

        public void setExcellentRate(float excellentRate) {
            this.excellentRate = excellentRate;
        }

        public void setGoodNum(int goodNum) {
            this.goodNum = goodNum;
        }

        public void setGoodRate(float goodRate) {
            this.goodRate = goodRate;
        }

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public void setManfen(float manfen) {
            this.manfen = manfen;
        }

        public void setMax(float max) {
            this.max = max;
        }

        public void setMin(float min) {
            this.min = min;
        }

        /**
         * name has no fallback: a null set here is returned as null, unlike the empty-string
         * getters in ResourceEntity.
         */
        public void setName(String name) {
            this.name = name;
        }

        public void setPassNum(int passNum) {
            this.passNum = passNum;
        }

        public void setPassRate(float passRate) {
            this.passRate = passRate;
        }

        public void setTopCount(int topCount) {
            this.topCount = topCount;
        }

        /**
         * No relation between totalNum and the other counts is enforced here.
         */
        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }
}

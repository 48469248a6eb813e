/*
 * Serializable bean pair describing marking progress for one block, made of a detailed breakdown
 * and a whole-block summary. DetailBean splits progress into primary, re-evaluation and final
 * rounds, each with a percentage and remaining and reviewed task counts. It also holds per-school
 * lists of EvaluateBean entries for each round. EntireBean holds totals for the block as a whole.
 * Nothing here computes or cross-checks the numbers: they are stored as set, and nested objects
 * and lists stay null until assigned.
 */
package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;
import java.util.List;

public class BlockItem4Progress implements Serializable {


    /**
     * The two parts are independent references that start null, so a caller must check each one
     * before reading its fields.
     */
    private DetailBean detail;
    private EntireBean entire;

    public DetailBean getDetail() {
        return detail;
    }

    public EntireBean getEntire() {
        return entire;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * The parameter is named entity but is stored as entire.
     */
    public void setEntire(EntireBean entity) {
        this.entire = entity;
    }

    /**
     * Each of the primary, re and final rounds has a float percentage plus int remaining and
     * reviewed counts under the same naming pattern, so adding a round means adding all three
     * fields and their accessors.
     */
    public static class DetailBean implements Serializable{

        private float blockFinalPercentage;
        private int blockFinalRemainTaskCount;
        private int blockFinalReviewedTaskCount;
        /**
         * Unlike the final-round fields above, these three no-final values are held as Strings, so
         * numeric use needs parsing, and the caller must handle a null or non-numeric value.
         */
        private String blockNoFinalPercentage;
        private String blockNoFinalRemainTaskCount;
        private String blockNoFinalReviewedTaskCount;
        /**
         * Free-form strings; this class does not restrict their values.
         */
        private String examType;
        private String policy;
        private float blockPrimaryPercentage;
        private int blockPrimaryRemainTaskCount;
        private int blockPrimaryReviewedTaskCount;
        private float blockRePercentage;
        private int blockReRemainTaskCount;
        private int blockReReviewedTaskCount;
        /**
         * Per-school entries for each round; the lists are null until set, and the getters return
         * the stored list itself, so edits through it change this bean.
         */
        private List<EvaluateBean> finalEvaluate;
        private List<EvaluateBean> primaryEvaluate;
        private List<EvaluateBean> reEvaluate;

        public float getBlockFinalPercentage() {
            return blockFinalPercentage;
        }

        public int getBlockFinalRemainTaskCount() {
            return blockFinalRemainTaskCount;
        }

        public int getBlockFinalReviewedTaskCount() {
            return blockFinalReviewedTaskCount;
        }

        public String getBlockNoFinalPercentage() {
            return blockNoFinalPercentage;
        }

        public String getBlockNoFinalRemainTaskCount() {
            return blockNoFinalRemainTaskCount;
        }

        public String getBlockNoFinalReviewedTaskCount() {
            return blockNoFinalReviewedTaskCount;
        }

        public float getBlockPrimaryPercentage() {
            return blockPrimaryPercentage;
        }

        public int getBlockPrimaryRemainTaskCount() {
            return blockPrimaryRemainTaskCount;
        }

        public int getBlockPrimaryReviewedTaskCount() {
            return blockPrimaryReviewedTaskCount;
        }

        public float getBlockRePercentage() {
            return blockRePercentage;
        }

        public int getBlockReRemainTaskCount() {
            return blockReRemainTaskCount;
        }

        public int getBlockReReviewedTaskCount() {
            return blockReReviewedTaskCount;
        }

        public String getExamType() {
            return examType;
        }

        public List<EvaluateBean> getFinalEvaluate() {
            return finalEvaluate;
        }

        public String getPolicy() {
            return policy;
        }

        public List<EvaluateBean> getPrimaryEvaluate() {
            return primaryEvaluate;
        }

        public List<EvaluateBean> getReEvaluate() {
            return reEvaluate;
        }

        public void setBlockFinalPercentage(float blockFinalPercentage) {
            this.blockFinalPercentage = blockFinalPercentage;
        }

        public void setBlockFinalRemainTaskCount(int blockFinalRemainTaskCount) {
            this.blockFinalRemainTaskCount = blockFinalRemainTaskCount;
        }

        public void setBlockFinalReviewedTaskCount(int blockFinalReviewedTaskCount) {
            this.blockFinalReviewedTaskCount = blockFinalReviewedTaskCount;
        }

        public void setBlockNoFinalPercentage(String blockNoFinalPercentage) {
            this.blockNoFinalPercentage = blockNoFinalPercentage;
        }

        public void setBlockNoFinalRemainTaskCount(String blockNoFinalRemainTaskCount) {
            this.blockNoFinalRemainTaskCount = blockNoFinalRemainTaskCount;
        }

        public void setBlockNoFinalReviewedTaskCount(String blockNoFinalReviewedTaskCount) {
            this.blockNoFinalReviewedTaskCount = blockNoFinalReviewedTaskCount;
        }

        public void setBlockPrimaryPercentage(float blockPrimaryPercentage) {
            this.blockPrimaryPercentage = blockPrimaryPercentage;
        }

        public void setBlockPrimaryRemainTaskCount(int blockPrimaryRemainTaskCount) {
            this.blockPrimaryRemainTaskCount = blockPrimaryRemainTaskCount;
        }

        public void setBlockPrimaryReviewedTaskCount(int blockPrimaryReviewedTaskCount) {
            this.blockPrimaryReviewedTaskCount = blockPrimaryReviewedTaskCount;
        }

        public void setBlockRePercentage(float blockRePercentage) {
            this.blockRePercentage = blockRePercentage;
        }

        public void setBlockReRemainTaskCount(int blockReRemainTaskCount) {
            this.blockReRemainTaskCount = blockReRemainTaskCount;
        }

        public void setBlockReReviewedTaskCount(int blockReReviewedTaskCount) {
            this.blockReReviewedTaskCount = blockReReviewedTaskCount;
        }

        public void setExamType(String examType) {
            this.examType = examType;
        }

        public void setFinalEvaluate(List<EvaluateBean> finalEvaluate) {
            this.finalEvaluate = finalEvaluate;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public void setPrimaryEvaluate(List<EvaluateBean> primaryEvaluate) {
            this.primaryEvaluate = primaryEvaluate;
        }

        public void setReEvaluate(List<EvaluateBean> reEvaluate) {
            this.reEvaluate = reEvaluate;
        }

        /**
         * One school's share of a round: counts of read, quoted, unavailable and not-composed
         * items, a percentage, the school's name and id, and the teachers listed for it.
         */
        public static class EvaluateBean implements Serializable{

            private int notCompose;
            /**
             * A float, while the counts around it are ints; no range is enforced, so its scale
             * comes from whoever sets it.
             */
            private float percentage;
            private String policy;
            private int quote;
            private int read;
            private String school;
            /**
             * An int id kept beside the school name string; the two are stored independently and
             * can disagree if set separately.
             */
            private int schoolId;
            private int unavailable;
            /**
             * List of TeacherInfo entries, null until set; the same list object is stored and
             * returned.
             */
            private List<TeacherInfo> teachers;

            public int getNotCompose() {
                return notCompose;
            }

            public float getPercentage() {
                return percentage;
            }

            public String getPolicy() {
                return policy;
            }

            public int getQuote() {
                return quote;
            }

            public int getRead() {
                return read;
            }

            public String getSchool() {
                return school;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public List<TeacherInfo> getTeachers() {
                return teachers;
            }

            public int getUnavailable() {
                return unavailable;
            }

            public void setNotCompose(int notCompose) {
                this.notCompose = notCompose;
            }

            public void setPercentage(float percentage) {
                this.percentage = percentage;
            }

            public void setPolicy(String policy) {
                this.policy = policy;
            }

            public void setQuote(int quote) {
                this.quote = quote;
            }

            public void setRead(int read) {
                this.read = read;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public void setTeachers(List<TeacherInfo> teachers) {
                this.teachers = teachers;
            }

            public void setUnavailable(int unavailable) {
                this.unavailable = unavailable;
            }
        }
    }

    /**
     * Summary for the whole block: read and remaining counts, an int mark mode and a float
     * percentage. The percentage is not derived from the counts here, so it can drift from them if
     * only one side is updated.
     */
    public static class EntireBean implements Serializable{

        private int blockRead;
        private int blockRemain;
        /**
         * Int code for the marking mode. BlockItemList.BlockItem defines constants 0 to 4 for a
         * field of the same kind, but this class does not refer to them.
         */
        private int markMode;
        private float percentage;

        public int getBlockRead() {
            return blockRead;
        }

        public int getBlockRemain() {
            return blockRemain;
        }

        public int getMarkMode() {
            return markMode;
        }

        public float getPercentage() {
            return percentage;
        }

        public void setBlockRead(int blockRead) {
            this.blockRead = blockRead;
        }

        public void setBlockRemain(int blockRemain) {
            this.blockRemain = blockRemain;
        }

        public void setMarkMode(int markMode) {
            this.markMode = markMode;
        }

        public void setPercentage(float percentage) {
            this.percentage = percentage;
        }
    }

}

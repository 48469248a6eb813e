/*
 * Carries marking progress for one block in two parts: an overall summary (EntireBean) and a
 * per-stage breakdown (DetailBean). The detail splits into primary, re- and final evaluation. Each
 * stage has a list of per-school EvaluateBean entries, a block percentage, and reviewed and
 * remaining task counts. Every class here only stores the values handed to it; no total is
 * checked, so a reader must take each figure as supplied. All nested types are Serializable, so
 * the whole tree can be written out together.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Both parts start null and stay null until set, so readers must check getEntire() and getDetail()
 * before use.
 */
public class BlockItem4Progress implements Serializable {
    private EntireBean entire;
    private DetailBean detail;

    public EntireBean getEntire() {
        return entire;
    }

    public void setEntire(EntireBean entire) {
        this.entire = entire;
    }

    public DetailBean getDetail() {
        return detail;
    }

    public void setDetail(DetailBean detail) {
        this.detail = detail;
    }

    /**
     * Static nested class, so it can be built without an outer BlockItem4Progress instance and is
     * serialized as its own object inside the outer one.
     */
    public static class EntireBean implements Serializable {
        private int blockRead;
        private int blockRemain;
        /**
         * Stored as given, not derived from blockRead and blockRemain. For example, 30 read and 70
         * remaining can come with any percentage value.
         */
        private float percentage;
        /**
         * Plain int code with no range check here; any value can be set.
         */
        private int markMode;

        public int getBlockRead() {
            return blockRead;
        }

        public void setBlockRead(int blockRead) {
            this.blockRead = blockRead;
        }

        public int getBlockRemain() {
            return blockRemain;
        }

        public void setBlockRemain(int blockRemain) {
            this.blockRemain = blockRemain;
        }

        public float getPercentage() {
            return percentage;
        }

        public void setPercentage(float percentage) {
            this.percentage = percentage;
        }

        public int getMarkMode() {
            return markMode;
        }

        public void setMarkMode(int markMode) {
            this.markMode = markMode;
        }
    }

    /**
     * Each evaluation stage is a triple: a per-school list, a block-wide percentage and a
     * reviewed/remaining pair. Any stage that is never set keeps a null list and zero numbers.
     */
    public static class DetailBean implements Serializable {

        private List<EvaluateBean> primaryEvaluate;
        private List<EvaluateBean> reEvaluate;
        private List<EvaluateBean> finalEvaluate;
        private float blockPrimaryPercentage;
        private float blockRePercentage;
        private float blockFinalPercentage;
        /**
         * Independent of the per-school policy strings in EvaluateBean; setting one does not
         * change the other.
         */
        private String policy;
        private String examType;

        public String getPolicy() {
            return policy;
        }

        public void setPolicy(String policy) {
            this.policy = policy;
        }

        public String getExamType() {
            return examType;
        }

        public void setExamType(String examType) {
            this.examType = examType;
        }

        /**
         * Counts are kept per stage. Nothing sums them or compares them with the read values in
         * the stage lists.
         */
        private int blockPrimaryReviewedTaskCount;
        private int blockPrimaryRemainTaskCount;
        private int blockReReviewedTaskCount;
        private int blockReRemainTaskCount;
        private int blockFinalReviewedTaskCount;
        private int blockFinalRemainTaskCount;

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

        /**
         * Returns the live list, not a copy; editing it edits this object.
         */
        public List<EvaluateBean> getPrimaryEvaluate() {
            return primaryEvaluate;
        }

        public void setPrimaryEvaluate(List<EvaluateBean> primaryEvaluate) {
            this.primaryEvaluate = primaryEvaluate;
        }

        public List<EvaluateBean> getReEvaluate() {
            return reEvaluate;
        }

        public void setReEvaluate(List<EvaluateBean> reEvaluate) {
            this.reEvaluate = reEvaluate;
        }

        public List<EvaluateBean> getFinalEvaluate() {
            return finalEvaluate;
        }

        public void setFinalEvaluate(List<EvaluateBean> finalEvaluate) {
            this.finalEvaluate = finalEvaluate;
        }

        public float getBlockPrimaryPercentage() {
            return blockPrimaryPercentage;
        }

        public void setBlockPrimaryPercentage(float blockPrimaryPercentage) {
            this.blockPrimaryPercentage = blockPrimaryPercentage;
        }

        public float getBlockRePercentage() {
            return blockRePercentage;
        }

        public void setBlockRePercentage(float blockRePercentage) {
            this.blockRePercentage = blockRePercentage;
        }

        public float getBlockFinalPercentage() {
            return blockFinalPercentage;
        }

        public void setBlockFinalPercentage(float blockFinalPercentage) {
            this.blockFinalPercentage = blockFinalPercentage;
        }

        /**
         * One school's share of a stage: its name and id, the quote and read counts, a percentage,
         * a policy string and its TeacherInfo list.
         */
        public static class EvaluateBean implements Serializable {
            private String school;
            private int schoolId;
            private int quote;
            private String policy;
            private int read;
            /**
             * Per-school value, separate from the stage percentage in DetailBean; no code here
             * links the two.
             */
            private float percentage;
            /**
             * TeacherInfo elements must be Serializable when this object is written with Java
             * serialization, or writeObject throws NotSerializableException.
             */
            private List<TeacherInfo> teachers;

            public String getSchool() {
                return school;
            }

            public void setSchool(String school) {
                this.school = school;
            }

            public int getSchoolId() {
                return schoolId;
            }

            public void setSchoolId(int schoolId) {
                this.schoolId = schoolId;
            }

            public int getQuote() {
                return quote;
            }

            public void setQuote(int quote) {
                this.quote = quote;
            }

            public String getPolicy() {
                return policy;
            }

            public void setPolicy(String policy) {
                this.policy = policy;
            }

            public int getRead() {
                return read;
            }

            public void setRead(int read) {
                this.read = read;
            }

            public List<TeacherInfo> getTeachers() {
                return teachers;
            }

            public void setTeachers(List<TeacherInfo> teachers) {
                this.teachers = teachers;
            }

            public float getPercentage() {
                return percentage;
            }

            public void setPercentage(float percentage) {
                this.percentage = percentage;
            }
        }
    }
}

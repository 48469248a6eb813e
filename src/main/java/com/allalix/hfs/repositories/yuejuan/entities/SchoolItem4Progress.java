package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;
import java.util.List;

public class SchoolItem4Progress implements Serializable {
    private List<SchoolProgressBean> schoolProgress;

    public List<SchoolProgressBean> getSchoolProgress() {
        return schoolProgress;
    }

    public void setSchoolProgress(List<SchoolProgressBean> schoolProgress) {
        this.schoolProgress = schoolProgress;
    }

    public static class SchoolProgressBean implements Serializable {
        private long schoolId;
        private String schoolName;
        private List<BlocksBean> blocks;

        public long getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(long schoolId) {
            this.schoolId = schoolId;
        }

        public String getSchoolName() {
            return schoolName;
        }

        public void setSchoolName(String schoolName) {
            this.schoolName = schoolName;
        }

        public List<BlocksBean> getBlocks() {
            return blocks;
        }

        public void setBlocks(List<BlocksBean> blocks) {
            this.blocks = blocks;
        }
    }

    public static class BlocksBean implements Serializable {
        private long blockId;
        private String blockName;
        private String mode;
        private EvaluateBean primaryEvaluate;
        private EvaluateBean reEvaluate;
        private EvaluateBean finalEvaluate;

        public long getBlockId() {
            return blockId;
        }

        public void setBlockId(long blockId) {
            this.blockId = blockId;
        }

        public String getBlockName() {
            return blockName;
        }

        public void setBlockName(String blockName) {
            this.blockName = blockName;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public EvaluateBean getPrimaryEvaluate() {
            return primaryEvaluate;
        }

        public void setPrimaryEvaluate(EvaluateBean primaryEvaluate) {
            this.primaryEvaluate = primaryEvaluate;
        }

        public EvaluateBean getReEvaluate() {
            return reEvaluate;
        }

        public void setReEvaluate(EvaluateBean reEvaluate) {
            this.reEvaluate = reEvaluate;
        }

        public EvaluateBean getFinalEvaluate() {
            return finalEvaluate;
        }

        public void setFinalEvaluate(EvaluateBean finalEvaluate) {
            this.finalEvaluate = finalEvaluate;
        }
    }

    public static class EvaluateBean implements Serializable {
        private int done;
        private int total;
        private int notCompose;
        private int unavailable;
        private float percentage;
        private List<TeacherInfo> teachers;

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getNotCompose() {
            return notCompose;
        }

        public void setNotCompose(int notCompose) {
            this.notCompose = notCompose;
        }

        public int getUnavailable() {
            return unavailable;
        }

        public void setUnavailable(int unavailable) {
            this.unavailable = unavailable;
        }

        public float getPercentage() {
            return percentage;
        }

        public void setPercentage(float percentage) {
            this.percentage = percentage;
        }

        public List<TeacherInfo> getTeachers() {
            return teachers;
        }

        public void setTeachers(List<TeacherInfo> teachers) {
            this.teachers = teachers;
        }
    }
}

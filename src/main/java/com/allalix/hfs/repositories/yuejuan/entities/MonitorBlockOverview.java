package com.allalix.hfs.repositories.yuejuan.entities;

import java.io.Serializable;
import java.util.List;

public class MonitorBlockOverview implements Serializable {
    private Objective objective;
    private Subjective subjective;

    public Objective getObjective() {
        return objective;
    }

    public void setObjective(Objective objective) {
        this.objective = objective;
    }

    public Subjective getSubjective() {
        return subjective;
    }

    public void setSubjective(Subjective subjective) {
        this.subjective = subjective;
    }

    public static class Objective implements Serializable {
        private float sum;
        private float avg;
        private List<ObjectiveBlock> blocks;

        public float getSum() {
            return sum;
        }

        public void setSum(float sum) {
            this.sum = sum;
        }

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }

        public List<ObjectiveBlock> getBlocks() {
            return blocks;
        }

        public void setBlocks(List<ObjectiveBlock> blocks) {
            this.blocks = blocks;
        }
    }

    public static class ObjectiveBlock implements Serializable {
        private String name;
        private int type;
        private float sum;
        private float avg;
        private List<List<QuestionMonitorVos>> questionMonitorVos;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public float getSum() {
            return sum;
        }

        public void setSum(float sum) {
            this.sum = sum;
        }

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }

        public List<List<QuestionMonitorVos>> getQuestionMonitorVos() {
            return questionMonitorVos;
        }

        public void setQuestionMonitorVos(List<List<QuestionMonitorVos>> questionMonitorVos) {
            this.questionMonitorVos = questionMonitorVos;
        }
    }

    public static class QuestionMonitorVos implements Serializable {
        private String name;
        private float full;
        private float half;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getFull() {
            return full;
        }

        public void setFull(float full) {
            this.full = full;
        }

        public float getHalf() {
            return half;
        }

        public void setHalf(float half) {
            this.half = half;
        }
    }

    public static class Subjective implements Serializable {
        private float sum;
        private float avg;
        private List<SubjectiveBlock> blocks;

        public float getSum() {
            return sum;
        }

        public void setSum(float sum) {
            this.sum = sum;
        }

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }

        public List<SubjectiveBlock> getBlocks() {
            return blocks;
        }

        public void setBlocks(List<SubjectiveBlock> blocks) {
            this.blocks = blocks;
        }
    }

    public static class SubjectiveBlock implements Serializable {
        private long id;
        private String name;
        private String groupName;
        private int markMode;
        private int total;
        private int allowed;
        private int done;
        private int remain;
        private float sum;
        private float avg;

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

        public String getGroupName() {
            return groupName;
        }

        public void setGroupName(String groupName) {
            this.groupName = groupName;
        }

        public int getMarkMode() {
            return markMode;
        }

        public void setMarkMode(int markMode) {
            this.markMode = markMode;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public int getAllowed() {
            return allowed;
        }

        public void setAllowed(int allowed) {
            this.allowed = allowed;
        }

        public int getDone() {
            return done;
        }

        public void setDone(int done) {
            this.done = done;
        }

        public int getRemain() {
            return remain;
        }

        public void setRemain(int remain) {
            this.remain = remain;
        }

        public float getSum() {
            return sum;
        }

        public void setSum(float sum) {
            this.sum = sum;
        }

        public float getAvg() {
            return avg;
        }

        public void setAvg(float avg) {
            this.avg = avg;
        }
    }
}

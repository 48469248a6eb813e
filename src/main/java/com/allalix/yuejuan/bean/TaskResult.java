/*
 * Holds one task's outcome: subject and block ids, a task key and a type string, a list of per-key
 * float scores, a list of Mark records and an isExcellent flag. Unlike the response classes beside
 * it, it does not extend HttpResult, so it carries no envelope fields. Every member is a direct
 * getter or setter with no validation. The nested Score and Mark implement Serializable like the
 * outer class.
 */
package com.allalix.yuejuan.bean;

import java.io.Serializable;
import java.util.List;

public class TaskResult  implements Serializable{

    private int subjectId;
    private int blockId;
    private String taskKey;
    private String type;
    /**
     * Both lists are null until set, and the getters return the stored reference itself, so a
     * caller that edits a returned list changes this object too.
     */
    private List<Score> scores;
    private List<Mark> marks;
    /**
     * Defaults to false when never set; it is read through isExcellent() and written through
     * setIsExcellent().
     */
    private boolean isExcellent;

    public void setSubjectId(int subjectId) {
        this.subjectId = subjectId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public void setTaskKey(String taskKey) {
        this.taskKey = taskKey;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setScores(List<Score> scores) {
        this.scores = scores;
    }

    public void setMarks(List<Mark> marks) {
        this.marks = marks;
    }

    public void setIsExcellent(boolean isExcellent) {
        this.isExcellent = isExcellent;
    }

    public int getSubjectId() {
        return subjectId;
    }

    public int getBlockId() {
        return blockId;
    }

    public String getTaskKey() {
        return taskKey;
    }

    public String getType() {
        return type;
    }

    public List<Score> getScores() {
        return scores;
    }

    public List<Mark> getMarks() {
        return marks;
    }

    public boolean isExcellent() {
        return isExcellent;
    }


    /**
     * One score entry, a key with its float value; unlike BlockInfo.Score it has no name field.
     */
    public static class Score implements Serializable{

        private String key;
        private float score;

        public void setKey(String key) {
            this.key = key;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public float getScore() {
            return score;
        }

        public String getKey() {
            return key;
        }
    }

    /**
     * One mark record with two ints, i and type, four floats, x, y, h and w, and a content string;
     * no unit or range is set for the floats, and content stays null until set.
     */
    public static class Mark implements Serializable{

        private int i;
        private int type;
        private float x;
        private float y;
        private float h;
        private float w;
        private String content;

        public void setI(int i) {
            this.i = i;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setX(float x) {
            this.x = x;
        }

        public void setY(float y) {
            this.y = y;
        }

        public void setH(float h) {
            this.h = h;
        }

        public void setW(float w) {
            this.w = w;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public int getI() {
            return i;
        }

        public int getType() {
            return type;
        }

        public float getX() {
            return x;
        }

        public float getY() {
            return y;
        }

        public float getH() {
            return h;
        }

        public float getW() {
            return w;
        }

        public String getContent() {
            return content;
        }
    }
}

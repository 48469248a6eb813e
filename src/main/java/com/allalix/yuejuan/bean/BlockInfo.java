/*
 * Holds the details of one block as plain fields: three integer counters, a float maximum score,
 * name and image strings, a list of yiNanType strings and a list of Score entries. Every member is
 * a direct getter or setter, with no checks or derived values. Any consistency between the
 * counters, or between maxScore and the Score values, is left to whoever fills and reads the
 * object. Both this class and its nested Score implement Serializable.
 */
package com.allalix.yuejuan.bean;

import java.io.Serializable;
import java.util.List;

public class BlockInfo implements Serializable {

    /**
     * These three counters have no relation enforced here; unset ints default to 0, so a missing
     * value reads the same as a real zero.
     */
    private int remain;
    private int reviewed;
    private int finish;
    /**
     * Stored as a float, so a fractional maximum such as 2.5 is kept exactly as given; it defaults
     * to 0.0 when unset.
     */
    private float maxScore;
    private String blockName;
    private String subjectName;
    private String answerImg;
    private String paperImg;
    /**
     * Both lists stay null until set, and each getter returns the same list reference its setter
     * stored, so a change made through either side is seen by the other.
     */
    private List<String> yiNanType;
    private List<Score> standardScore;

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setBlockName(String blockName) {
        this.blockName = blockName;
    }

    public void setMaxScore(float maxScore) {
        this.maxScore = maxScore;
    }

    public void setRemain(int remain) {
        this.remain = remain;
    }

    public void setFinish(int finish) {
        this.finish = finish;
    }

    public void setReviewed(int reviewed) {
        this.reviewed = reviewed;
    }

    public void setAnswerImg(String answerImg) {
        this.answerImg = answerImg;
    }

    public void setPaperImg(String paperImg) {
        this.paperImg = paperImg;
    }

    public void setYiNanType(List<String> yiNanType) {
        this.yiNanType = yiNanType;
    }

    public void setStandardScore(List<Score> standardScore) {
        this.standardScore = standardScore;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public String getBlockName() {
        return blockName;
    }

    public float getMaxScore() {
        return maxScore;
    }

    public int getRemain() {
        return remain;
    }

    public int getFinish() {
        return finish;
    }

    public int getReviewed() {
        return reviewed;
    }

    public String getAnswerImg() {
        return answerImg;
    }

    public String getPaperImg() {
        return paperImg;
    }

    public List<String> getYiNanType() {
        return yiNanType;
    }

    public List<Score> getStandardScore() {
        return standardScore;
    }


    /**
     * One entry of standardScore, pairing a key and a name with a float score; nothing here checks
     * that keys are unique within the list.
     */
    public static class Score implements Serializable {

        private String key;
        private String name;
        private float score;

        public void setName(String name) {
            this.name = name;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public void setScore(float score) {
            this.score = score;
        }

        public String getName() {
            return name;
        }

        public String getKey() {
            return key;
        }

        public float getScore() {
            return score;
        }
    }
}

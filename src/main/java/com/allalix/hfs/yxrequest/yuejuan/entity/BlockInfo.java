/*
 * Holds the display data for one marking block: subject and block names, the full score, task
 * counts, two image references and two lists. It only stores values through setters and getters;
 * nothing is computed or checked, so callers must keep the counts consistent themselves.
 */
package com.allalix.hfs.yxrequest.yuejuan.entity;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so Java serialization derives one from the class shape. Adding,
 * removing or retyping a field makes earlier serialized copies unreadable.
 */
public class BlockInfo implements Serializable {

    private String subjectName;
    private String blockName;
    /**
     * Primitive fields start at zero, so an unset maxScore or count reads the same as a real 0.
     */
    private float maxScore;
    private int remain;
    private int finish;
    private int reviewed;
    private String answerImg;
    private String paperImg;

    /**
     * Both lists are held by reference: getters hand back the same list, not a copy. Java
     * serialization also writes their elements and throws NotSerializableException if any element
     * is not Serializable.
     */
    private List<String> yiNanType;// 易难情况
    private List<BlockInfoPoint> standardScore;// 各个分值占比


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

    public void setStandardScore(List<BlockInfoPoint> standardScore) {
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

    public List<BlockInfoPoint> getStandardScore() {
        return standardScore;
    }
}

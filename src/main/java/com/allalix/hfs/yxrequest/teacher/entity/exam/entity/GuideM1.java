/*
 * Bundles the first guide section for a student: a grade level from the GradeRankClass enum, the
 * number of papers, the best and worst subjects with a lost-score figure and a count of excellent
 * questions, and a predicted score gain with its predicted rank. It only stores values; nothing
 * here links the best or worst subject to paperNum or checks that the two subjects differ.
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import com.allalix.hfs.yxrequest.teacher.entity.enums.GradeRankClass;

import java.io.Serializable;

public class GuideM1 implements Serializable {
    private GradeRankClass  gradeRankClass;// 年级等级

    private int paperNum;// 年级试卷数
    private String bestSubject;// 年级最优科目
    private float bestSubjectUnexpectLostScore;// 年级最优科目失分
    private String worstSubject;// 年级最弱科目
    /**
     * A count of questions held as an int, where 0 is both the unset default and a real count.
     */
    private int worstSubjectExcellentQuestionNum;// 年级最弱科目中优秀题目数

    /**
     * canRaiseScore is a float score while canRaiseRank is an int rank. The two are set
     * independently, so a caller that changes one must update the other itself.
     */
    private float canRaiseScore;// 可提分预测分数
    private int canRaiseRank;// 可提分预测排名

    public GradeRankClass getGradeRankClass() {
        return gradeRankClass;
    }

    public void setGradeRankClass(GradeRankClass gradeRankClass) {
        this.gradeRankClass = gradeRankClass;
    }

    public int getPaperNum() {
        return paperNum;
    }

    public void setPaperNum(int paperNum) {
        this.paperNum = paperNum;
    }

    public String getBestSubject() {
        return bestSubject;
    }

    public void setBestSubject(String bestSubject) {
        this.bestSubject = bestSubject;
    }

    public float getBestSubjectUnexpectLostScore() {
        return bestSubjectUnexpectLostScore;
    }

    public void setBestSubjectUnexpectLostScore(float bestSubjectUnexpectLostScore) {
        this.bestSubjectUnexpectLostScore = bestSubjectUnexpectLostScore;
    }

    public String getWorstSubject() {
        return worstSubject;
    }

    public void setWorstSubject(String worstSubject) {
        this.worstSubject = worstSubject;
    }

    public int getWorstSubjectExcellentQuestionNum() {
        return worstSubjectExcellentQuestionNum;
    }

    public void setWorstSubjectExcellentQuestionNum(int worstSubjectExcellentQuestionNum) {
        this.worstSubjectExcellentQuestionNum = worstSubjectExcellentQuestionNum;
    }

    public float getCanRaiseScore() {
        return canRaiseScore;
    }

    public void setCanRaiseScore(float canRaiseScore) {
        this.canRaiseScore = canRaiseScore;
    }

    public int getCanRaiseRank() {
        return canRaiseRank;
    }

    public void setCanRaiseRank(int canRaiseRank) {
        this.canRaiseRank = canRaiseRank;
    }
}

/*
 * Describes one paper in an exam list: its id, name, subject, raw and transScore values, a
 * SubjectWeakAdvantage status, an optional FuJiaTi and teacher comment, and a type made of bit
 * flags. The four isXxx methods each test one bit of type, so several can be true at once. The
 * rest of the class only stores and returns values.
 */
package com.allalix.hfs.yxrequest.teacher.entity.exam.entity;

import com.allalix.hfs.yxrequest.teacher.entity.enums.SubjectWeakAdvantage;

import java.io.Serializable;

public class PaperOverView implements Serializable {
    public static final int SCORE_TRANS = 1;
    public static final int SCROE_NORMAL = 2;


    /**
     * These single-bit masks are private, so callers set type with raw ints. For example, 5 is 1 |
     * 4, which makes isNormal and isFujia true and isXuanZuo and isAB false, while 0 makes all
     * four false.
     */
    private static final int TYPE_NORMAL = 1;
    private static final int TYPE_XUANZUO = 2;
    private static final int TYPE_FUJIA = 4;
    private static final int TYPE_AB = 8;

    private String paperId;
    private String name;
    private String subject;
    private int type;// 试卷类型，按位组合 TYPE_NORMAL / TYPE_XUANZUO / TYPE_FUJIA / TYPE_AB
    private float manfen;
    private float score;
    private SubjectWeakAdvantage weakAdvantageStatus;
    private int transScore;
    private FuJiaTi fujiati;
    /**
     * An int rather than a boolean, and nothing here ties its value to whether comment is null, so
     * callers should check comment itself before using it.
     */
    private int hasTeacherComment;
    private TeacherComment comment;

    public String getPaperId() {
        return paperId;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public float getManfen() {
        return manfen;
    }

    public void setManfen(float manfen) {
        this.manfen = manfen;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public SubjectWeakAdvantage getWeakAdvantageStatus() {
        return weakAdvantageStatus;
    }

    public void setWeakAdvantageStatus(SubjectWeakAdvantage weakAdvantageStatus) {
        this.weakAdvantageStatus = weakAdvantageStatus;
    }

    public int getTransScore() {
        return transScore;
    }

    public void setTransScore(int transScore) {
        this.transScore = transScore;
    }

    public FuJiaTi getFujiati() {
        return fujiati;
    }

    public void setFujiati(FuJiaTi fujiati) {
        this.fujiati = fujiati;
    }

    public int getHasTeacherComment() {
        return hasTeacherComment;
    }

    public void setHasTeacherComment(int hasTeacherComment) {
        this.hasTeacherComment = hasTeacherComment;
    }

    public TeacherComment getComment() {
        return comment;
    }

    public void setComment(TeacherComment comment) {
        this.comment = comment;
    }

    /**
     * Masks type and compares the result with the flag, so other bits never affect the answer; for
     * type 9 (1 | 8), both this method and isAB return true.
     */
    public boolean isNormal() {
        return (type & TYPE_NORMAL) == TYPE_NORMAL;
    }

    public boolean isXuanZuo() {
        return (type & TYPE_XUANZUO) == TYPE_XUANZUO;
    }

    public boolean isFujia() {
        return (type & TYPE_FUJIA) == TYPE_FUJIA;
    }


    public boolean isAB() {
        return (type & TYPE_AB) == TYPE_AB;
    }
}

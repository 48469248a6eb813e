/*
 * Summarises one subject paper: its scores before and after grading, a teacher comment, an
 * attached FuJiaTi and a bit-packed type field. The is* methods decode that type field. Only those
 * four methods do any work; every other member just stores or returns a field.
 */
package com.allalix.hfs.repositories.teacher.entities.exam;

import com.allalix.hfs.enums.SubjectWeakAdvantage;

import java.io.Serializable;

/**
 * 位运算
 */
public class PaperOverView implements Serializable {

    /**
     * Public plain codes, separate from the private TYPE_ masks that the is* methods test.
     */
    public static final int SCORE_TRANS = 1;

    public static final int SCROE_NORMAL = 2;

    /**
     * The TYPE_ masks are distinct powers of two (1, 2, 4, 8), so one int can carry any mix of
     * them. Because they are private, outside code sets type with raw ints, e.g. setType(1 | 4)
     * stores 5.
     */
    private static final int TYPE_AB = 8;

    private static final int TYPE_FUJIA = 4;

    private static final int TYPE_NORMAL = 1;

    private static final int TYPE_XUANZUO = 2;

    private TeacherComment comment;

    private FuJiaTi fujiati;

    /**
     * hasTeacherComment is an int kept apart from comment. Nothing here sets one from the other,
     * so the flag can be non-zero while comment is null.
     */
    private int hasTeacherComment;

    private float manfen;

    private float manfenBeforeGrading;

    private float score;

    private float scoreBeforeGrading;

    private int selectType;

    private String subject;

    private int type;
    private int gradingType;
    private String name;
    private String paperId;
    private int transScore;
    /**
     * Null until setWeakAdvantageStatus is called or a deserializer fills it.
     */
    private SubjectWeakAdvantage weakAdvantageStatus;

    public TeacherComment getComment() {
        return comment;
    }

    public FuJiaTi getFujiati() {
        return fujiati;
    }

    public int getGradingType() {
        return gradingType;
    }

    public int getHasTeacherComment() {
        return hasTeacherComment;
    }

    public float getManfen() {
        return manfen;
    }

    public float getManfenBeforeGrading() {
        return manfenBeforeGrading;
    }

    public String getName() {
        return name;
    }

    public String getPaperId() {
        return paperId;
    }

    public float getScore() {
        return score;
    }

    public float getScoreBeforeGrading() {
        return scoreBeforeGrading;
    }

    public int getSelectType() {
        return selectType;
    }

    public String getSubject() {
        return subject;
    }

    public int getTransScore() {
        return transScore;
    }

    public int getType() {
        return type;
    }

    public SubjectWeakAdvantage getWeakAdvantageStatus() {
        return weakAdvantageStatus;
    }

    /**
     * Each is* test masks one bit. With type = 6 (binary 110), isXuanZuo() and isFujia() return
     * true while isNormal() and isAB() return false. With type = 0 all four are false, and bits
     * above 8 are ignored.
     */
    public boolean isAB() {
        return ( type & TYPE_AB) == TYPE_AB;
    }

    public boolean isFujia() {
        return ( type & TYPE_FUJIA ) == TYPE_FUJIA;
    }

    public boolean isNormal() {
        return ( type & TYPE_NORMAL ) == TYPE_NORMAL;
    }

    public boolean isXuanZuo() {
        return ( type & TYPE_XUANZUO ) == TYPE_XUANZUO;
    }

    public void setComment(TeacherComment comment) {
        this.comment = comment;
    }

    public void setFujiati(FuJiaTi fujiati) {
        this.fujiati = fujiati;
    }

    public void setGradingType(int gradingType) {
        this.gradingType = gradingType;
    }

    public void setHasTeacherComment(int hasTeacherComment) {
        this.hasTeacherComment = hasTeacherComment;
    }

    public void setManfen(float manfen) {
        this.manfen = manfen;
    }

    public void setManfenBeforeGrading(float manfenBeforeGrading) {
        this.manfenBeforeGrading = manfenBeforeGrading;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setScoreBeforeGrading(float scoreBeforeGrading) {
        this.scoreBeforeGrading = scoreBeforeGrading;
    }

    public void setSelectType(int selectType) {
        this.selectType = selectType;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public void setTransScore(int transScore) {
        this.transScore = transScore;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeakAdvantageStatus(SubjectWeakAdvantage weakAdvantageStatus) {
        this.weakAdvantageStatus = weakAdvantageStatus;
    }

}

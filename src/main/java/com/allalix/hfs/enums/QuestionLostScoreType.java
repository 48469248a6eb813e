/*
 * Three kinds of score result, each with an int type from 1 to 3 and a Chinese label.
 */
package com.allalix.hfs.enums;

public enum QuestionLostScoreType {
    LOST_SCORE(1, "简单丢分"), CAN_RAISE(2, "潜力追分"), GET_SCORE(3, "优势得分");
    private int type;
    private String name;

    QuestionLostScoreType(int type, String name) {
        this.type = type;
        this.name = name;
    }

    /**
     * Returns the constant whose type matches, or null for any other number, such as 4.
     */
    public static QuestionLostScoreType getEnum(int type) {
        QuestionLostScoreType[] lostScoreTypes = values();
        for (QuestionLostScoreType lostScoreType : lostScoreTypes) {
            if (lostScoreType.type == type) {
                return lostScoreType;
            }
        }

        return null;
    }
}

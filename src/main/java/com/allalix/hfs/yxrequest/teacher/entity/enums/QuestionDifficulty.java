/*
 * Defines five question-difficulty levels from easy (1) to hard (5), each with a Chinese label,
 * and maps a stored level number back to its constant.
 */
package com.allalix.hfs.yxrequest.teacher.entity.enums;

public enum QuestionDifficulty {
    EASY(1, "简单"),
    LESS_EASY(2, "较易"),
    MIDDLE(3, "中等"),
    LESS_HARD(4, "较难"),
    HARD(5, "难"),
    ;
    private String name;
    private int type;

    QuestionDifficulty(int type, String name) {
        this.name = name;
        this.type = type;
    }

    public int getType() {
        return this.type;
    }

    public String getName() {
        return this.name;
    }

    /**
     * Compares type codes in a linear scan. Unlike ExamType.getEnum, there is no fallback:
     * getEnum(0) or getEnum(6) returns null, so callers must check.
     */
    public static QuestionDifficulty getEnum(int type) {
        for (QuestionDifficulty d : QuestionDifficulty.values()) {
            if (d.getType() == type) {
                return d;
            }
        }
        return null;
    }
}

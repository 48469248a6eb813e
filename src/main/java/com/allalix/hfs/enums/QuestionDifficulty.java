/*
 * Difficulty levels that pair an int type from 1 to 5 with a Chinese label returned by getName.
 */
package com.allalix.hfs.enums;

/**
 * 难度等级 从1至5，分别对应：简单、较易、中等、较难、难
 */
public enum QuestionDifficulty {
    EASY(1, "简单"), LESS_EASY(2, "较易"), MIDDLE(3, "中等"), LESS_HARD(4, "较难"), HARD(5, "难");

    private String name;
    private int type;

    QuestionDifficulty(int type, String name) {
        this.name = name;
        this.type = type;
    }


    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }


    /**
     * Scans every constant for a matching type and returns null when there is none, so 0 or 6
     * gives null and callers must check for it.
     */
    public static QuestionDifficulty getEnum(int type) {
        QuestionDifficulty[] questionDifficulties = values();
        for (QuestionDifficulty difficulty : questionDifficulties) {
            if (difficulty.getType() == type) {
                return difficulty;
            }
        }
        return null;
    }
}

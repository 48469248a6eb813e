/*
 * Editing modes, each pairing an integer code with a string value. getEnum maps a code back to its
 * constant and returns MODE_NULL for unknown codes.
 */
package com.allalix.yj.enu;

public enum OperationMode {

    /**
     * 对号
     */
    MODE_RIGHT(1001, "right"),

    /**
     * 半对
     */
    MODE_HALF_RIGHT(1002, "halfRight"),

    /**
     * 错号
     */
    MODE_ERROR(1003, "error"),

    /**
     * 画笔
     */
    MODE_PATH(1004, "path"),

    /**
     * 橡皮
     */
    MODE_ERASER(1005, "eraser"),

    /**
     * 批语
     */
    MODE_TEXT(1006, "text"),

    /**
     * 快速评分
     */
    MODE_QUICK_SCORE(1007, "score"),

    /**
     * 多分值快速评分
     */
    MODE_QUICK_SCORE_MULTI(1008, "multi_score"),

    /**
     * 空模式
     */
    MODE_NULL(1000, "null");

    private int mode;
    private String value;

    OperationMode(int mode, String value) {
        this.mode = mode;
        this.value = value;
    }

    /**
     * Scans values() in order. For example, getEnum(1004) returns MODE_PATH and getEnum(999)
     * returns MODE_NULL, whose code is 1000.
     */
    public static OperationMode getEnum(int arg){
        for (OperationMode mode:values()){
            if (arg == mode.getMode()){
                return mode;
            }
        }
        return MODE_NULL;
    }

    public int getMode() {
        return mode;
    }

    public String getValue() {
        return value;
    }
}

/*
 * Mark result kinds keyed by integer codes. getEnum scans the constants for a matching code and
 * returns null when none matches, so callers must handle null.
 */
package com.allalix.yj.enu;

public enum MarkType {

    MARK_RESULT_TYPE_RECT(1),
    MARK_RESULT_TYPE_TEXT(2),
    MARK_RESULT_TYPE_PATH(3),
    MARK_RESULT_TYPE_RIGHT(4),
    MARK_RESULT_TYPE_ERROR(5),
    MARK_RESULT_TYPE_HALF_RIGHT(6),
    MARK_RESULT_TYPE_SCORE(10);

    private int type;

    MarkType(int arg) {
        type = arg;
    }

    public int getType() {
        return type;
    }

    public static MarkType getEnum(int value) {
        for (MarkType markType : values()) {
            if (markType.getType() == value) {
                return markType;
            }
        }
        return null;
    }
}

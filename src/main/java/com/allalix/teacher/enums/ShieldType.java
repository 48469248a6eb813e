/*
 * Maps the numeric type codes 1000 and 1002 to 1007 to enum constants.
 */
package com.allalix.teacher.enums;

public enum ShieldType {

    ONLY_PAPER_ANALYSIS(1002),
    STUDENT_SCORE(1003),
    CLASS_RANK(1004),
    GRADE_RANK(1005),
    CLASS_SCORE_STAT(1006),
    GRADE_SCORE_STAT(1007),
    DEFAULT_STAT(1000);

    ShieldType(int type) {
        this.type = type;
    }

    private int type;

    /**
     * Scans values() for a matching code and returns null when none matches, e.g. 1001 gives null.
     */
    public static ShieldType getEnum(int value) {
        for (ShieldType shieldType : values()) {
            if (shieldType.getType() == value) {
                return shieldType;
            }
        }
        return null;
    }

    public int getType() {
        return type;
    }
}

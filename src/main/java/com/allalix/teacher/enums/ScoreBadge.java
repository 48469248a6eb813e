/*
 * Maps score badge codes 1 to 6 to drawable icons, with NONE at code -1 and icon 0; both lookups
 * scan values() in order.
 */
package com.allalix.teacher.enums;

import com.allalix.teacher.R;

import java.io.Serializable;

public enum ScoreBadge implements Serializable {
    NONE(-1, 0), GOD(1, R.drawable.exam_icon_ksxza), LOAD(2, R.drawable.exam_icon_ksxzb),
    EXCELLENT(3, R.drawable.exam_icon_ksxzc), GOOD(4, R.drawable.exam_icon_ksxzd),
    CHEER(5, R.drawable.exam_icon_ksxze), ATTENTION(6, R.drawable.exam_icon_ksxzf);

    ScoreBadge(int value, int icon) {
        this.icon = icon;
        this.value = value;
    }

    private int icon;

    private int value;

    /**
     * Unknown codes fall back to NONE, so this never returns null, e.g. getEnum(7) returns NONE.
     */
    public static ScoreBadge getEnum(int value) {
        for (ScoreBadge useType : values()) {
            if (value == useType.getValue()) {
                return useType;
            }
        }
        return NONE;
    }

    public int getIcon() {
        return icon;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns 0 for an unknown code, the same as NONE's icon, so a result of 0 cannot tell the two
     * apart.
     */
    public static int getIcon(int vaue) {
        for (ScoreBadge useType : values()) {
            if (vaue == useType.getValue()) {
                return useType.getIcon();
            }
        }
        return 0;
    }
}

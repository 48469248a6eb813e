/*
 * Maps progressive badge codes 1 to 5 to drawable icons, with NONE at code -1 and icon 0; both
 * lookups scan values() in order.
 */
package com.allalix.teacher.enums;

import com.allalix.teacher.R;

import java.io.Serializable;

public enum ProgressiveBadge implements Serializable {

    NONE(-1, 0), GOLD(1, R.drawable.exam_icon_jbxza), SILVER(2, R.drawable.exam_icon_jbxzb),
    BRONZE(3, R.drawable.exam_icon_jbxzc), CHEER(4, R.drawable.exam_icon_jbxzd),
    ATTENTION(5, R.drawable.exam_icon_jbxze);

    ProgressiveBadge(int value, int icon) {
        this.icon = icon;
        this.value = value;
    }

    private int icon;

    private int value;

    /**
     * Returns null for an unmatched code, e.g. getEnum(9); getEnum(3) gives BRONZE.
     */
    public static ProgressiveBadge getEnum(int value) {
        for (ProgressiveBadge useType : values()) {
            if (value == useType.getValue()) {
                return useType;
            }
        }
        return null;
    }

    public int getIcon() {
        return icon;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns 0 both for -1 (NONE's icon) and for any unknown code, e.g. 3 gives BRONZE's drawable
     * and 9 gives 0.
     */
    public static int getIcon(int value) {
        for (ProgressiveBadge useType : values()) {
            if (value == useType.getValue()) {
                return useType.getIcon();
            }
        }
        return 0;
    }
}

/*
 * Holds one score row: a title, the value formatted to text by CommonUtils.formatFloat when the
 * row is built, and whether the row is a rank.
 */
package com.allalix.teacher.rankanalysis;

import com.allalix.utils.CommonUtils;

/**
 * 试卷排名分析，我的成绩数据对象
 */

public class MineScoreBean {
    String title;
    String valueText;
    boolean isRank;

    public MineScoreBean(String title, float value, boolean isRank) {
        this.title = title;
        valueText = CommonUtils.formatFloat(value);
        this.isRank = isRank;
    }
}

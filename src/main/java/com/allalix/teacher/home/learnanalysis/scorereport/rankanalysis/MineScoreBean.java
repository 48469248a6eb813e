/*
 * Holds one labelled figure for display: its name, the value already formatted as text, and
 * whether the figure is a rank.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis;

import com.allalix.utils.CommonUtils;

public class MineScoreBean {
    String name;
    String scoreText;
    boolean isRank;

    public MineScoreBean(String name, float score, boolean isRank) {
        this.name = name;
        this.scoreText = CommonUtils.formatFloat(score);
        this.isRank = isRank;
    }
}

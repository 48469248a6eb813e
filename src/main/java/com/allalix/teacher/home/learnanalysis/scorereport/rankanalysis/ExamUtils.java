/*
 * Static helpers for the rank-analysis screens. They build the list of rank and average entries,
 * map a difficulty value to a star rating and label, and colour brace-wrapped parts of a string
 * while removing the braces. They also compute a score rate and map a rate to a grade band. The
 * helpers share no state beyond the brace regex used by highlightBraces.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis;

import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RatingBar;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamUtils {
    /**
     * The non-greedy group stops at the first closing brace, so "{a}{b}" yields two matches
     * instead of one spanning both.
     */
    private static final String bracePattern = "\\{(.+?)\\}";

    /**
     * A value of exactly -1 means "absent" and that entry is skipped. The rest are added in a
     * fixed order: class rank, grade rank, class average, grade average. Ranks go through the
     * float constructor, so they are formatted the same way as averages.
     */
    public static List<MineScoreBean> buildScoreBeans(int classRank,
                                                      float classAvgScore,
                                                      int gradeRank,
                                                      float gradeAvgScore) {
        List<MineScoreBean> beans = new ArrayList<>();
        if (classRank != -1) {
            MineScoreBean classRankBean = new MineScoreBean("班级排名", classRank, true);
            beans.add(classRankBean);
        }
        if (gradeRank != -1) {
            MineScoreBean gradeRankBean = new MineScoreBean("年级排名", gradeRank, true);
            beans.add(gradeRankBean);
        }
        if (classAvgScore != -1) {
            MineScoreBean classAvgBean = new MineScoreBean("班级平均分", classAvgScore, false);
            beans.add(classAvgBean);
        }
        if (gradeAvgScore != -1) {
            MineScoreBean gradeAvgBean = new MineScoreBean("年级平均分", gradeAvgScore, false);
            beans.add(gradeAvgBean);
        }
        return beans;
    }

    /**
     * A lower difficulty value means a harder question and more stars. The bounds are strict, so
     * 0.35 falls into 较难 with 4 stars, and 0.6 gives 中等 with 3 stars.
     */
    public static String setDifficultyRating(RatingBar ratingBar, float difficulty) {
        String difficultyText;
        if (difficulty < 0.35) {
            difficultyText = "困难";
            ratingBar.setRating(5);
        } else if (difficulty < 0.55) {
            difficultyText = "较难";
            ratingBar.setRating(4);
        } else if (difficulty < 0.7) {
            difficultyText = "中等";
            ratingBar.setRating(3);
        } else if (difficulty < 0.85) {
            difficultyText = "较易";
            ratingBar.setRating(2);
        } else {
            difficultyText = "容易";
            ratingBar.setRating(1);
        }
        return difficultyText;
    }

    public static SpannableStringBuilder highlightBraces(String str, @ColorInt int color) {
        return highlightByPattern(str, bracePattern, color, false);
    }

    /**
     * Colors every match of the pattern and removes its first and last character (the braces).
     */
    public static SpannableStringBuilder highlightByPattern(
            String str, String pattern, @ColorInt int color, boolean isBold) {
        SpannableStringBuilder builder = new SpannableStringBuilder(str);
        Matcher matcher = Pattern.compile(pattern).matcher(str);
        // Matcher positions refer to the original string, while each match deletes two characters
        // from the builder. offset counts the deletions so far and shifts later positions. For
        // example, "a{bc}d{e}" becomes "abcde" with "bc" and "e" coloured.
        int offset = 0;
        // Exactly one delimiter character is removed from each end of a match, whatever pattern is
        // passed.
        int braceLen = 1;
        while (matcher.find()) {
            // The span is set over the match including its braces. Deleting the brace characters
            // afterwards shrinks the span to the inner text.
            builder.setSpan(
                    new ForegroundColorSpan(color), matcher.start() - offset,
                    matcher.end() - offset, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            if (isBold) {
                builder.setSpan(
                        new StyleSpan(Typeface.BOLD), matcher.start() - offset,
                        matcher.end() - offset, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            builder.delete(matcher.start() - offset, matcher.start() + braceLen - offset);
            offset++;
            builder.delete(matcher.end() - braceLen - offset, matcher.end() - offset);
            offset++;
        }
        return builder;
    }

    /**
     * The rate is the summed score divided by students × fullScore, and it is 0 when that product
     * is zero. For example, 30 students, a full score of 100 and a total of 2400 give 0.8.
     */
    public static float calcRate(int students, float fullScore, float score) {
        float trueFullScore = students * fullScore;
        float rate = 0;
        if (trueFullScore != 0) {
            rate = (score / trueFullScore);
        }
        return rate;
    }

    /**
     * The band limits are inclusive upper bounds of 20, 40, 60 and 80. For example, 40 gives D档,
     * 40.5 gives C档 and anything above 80 gives A档.
     */
    public static String gradeOf(float rate) {
        String grade;
        if (rate <= 20) {
            grade = "E档";
        } else if (rate <= 40) {
            grade = "D档";
        } else if (rate <= 60) {
            grade = "C档";
        } else if (rate <= 80) {
            grade = "B档";
        } else {
            grade = "A档";
        }
        return grade;
    }
}

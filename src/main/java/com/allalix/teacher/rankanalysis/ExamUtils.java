/*
 * Static helpers for the rank and paper analysis screens. They build the score rows shown for a
 * student, map a scoring rate to stars and a difficulty label, compute that rate, sort a score
 * into grade bands, and turn brace-marked text into colored spans with the braces removed.
 */
package com.allalix.teacher.rankanalysis;

import android.graphics.Typeface;
import android.support.annotation.ColorInt;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.RatingBar;

import com.allalix.hfs.repositories.teacher.entities.exam.ExamBrief;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ExamUtils {

    /**
     * Lazily matches each shortest brace pair that holds at least one character.
     */
    private static final String BRACE_REGEX = "\\{(.+?)\\}";

    /**
     * Each argument uses -1 to mean absent, and only the other values become rows, in the fixed
     * order class rank, class average, grade rank, grade average. Rank rows carry isRank true and
     * average rows carry false.
     */
    public static List<MineScoreBean> buildRankScores(int rank, float average,
                                                      int gradeRank, float gradeAverage) {
        List<MineScoreBean> list = new ArrayList<>();
        if (rank != -1) {
            list.add(new MineScoreBean("班级排名", rank, true));
        }
        if (average != -1) {
            list.add(new MineScoreBean("班级平均分", average, false));
        }
        if (gradeRank != -1) {
            list.add(new MineScoreBean("年级排名", gradeRank, true));
        }
        if (gradeAverage != -1) {
            list.add(new MineScoreBean("年级平均分", gradeAverage, false));
        }
        return list;
    }

    /**
     * Follows the same -1 rule, with the group rank and average placed between the class rows and
     * the grade rows and titled from the exam brief's group name. examBrief is read only when one
     * of those two group values is present.
     */
    public static List<MineScoreBean> buildGroupScores(int rank, float average, int groupRank,
                                                       float groupAverage, int gradeRank,
                                                       float gradeAverage, ExamBrief examBrief) {
        List<MineScoreBean> list = new ArrayList<>();
        if (rank != -1) {
            list.add(new MineScoreBean("班级排名", rank, true));
        }
        if (average != -1) {
            list.add(new MineScoreBean("班级平均分", average, false));
        }
        if (groupRank != -1) {
            list.add(new MineScoreBean(examBrief.getGroupName() + "排名", groupRank, true));
        }
        if (groupAverage != -1) {
            list.add(new MineScoreBean(examBrief.getGroupName() + "平均分", groupAverage, false));
        }
        if (gradeRank != -1) {
            list.add(new MineScoreBean("年级排名", gradeRank, true));
        }
        if (gradeAverage != -1) {
            list.add(new MineScoreBean("年级平均分", gradeAverage, false));
        }
        return list;
    }

    /**
     * Lower rates map to more stars. Below 0.35 gives 5 stars, the bands then step at 0.55, 0.7
     * and 0.85, and 0.85 or more gives 1 star. Each bound is exclusive, so a rate of exactly 0.55
     * gets 3 stars.
     */
    public static String ratingForDifficulty(RatingBar ratingBar, float rate) {
        String text;
        if (rate < 0.35) {
            ratingBar.setRating(5);
            text = "困难";
        } else if (rate < 0.55) {
            ratingBar.setRating(4);
            text = "较难";
        } else if (rate < 0.7) {
            ratingBar.setRating(3);
            text = "中等";
        } else if (rate < 0.85) {
            ratingBar.setRating(2);
            text = "较易";
        } else {
            ratingBar.setRating(1);
            text = "容易";
        }
        return text;
    }

    public static SpannableStringBuilder highlightBraces(String content, @ColorInt int color) {
        return highlightSpans(content, BRACE_REGEX, color, false);
    }

    /**
     * Every match is colored, optionally made bold, and then loses its first and last character,
     * so the regex must start and end with a one-character delimiter. deleteCount maps offsets in
     * the original string onto the shrinking builder. For "a{bc}d", span 1..5 is set, then '{' at
     * 1 and '}' at 3 are deleted, which leaves "abcd" with "bc" colored.
     */
    public static SpannableStringBuilder highlightSpans(String content, String regex, @ColorInt int color, boolean isBold) {
        SpannableStringBuilder spanBuilder = new SpannableStringBuilder(content);
        Matcher matcher = Pattern.compile(regex).matcher(content);
        int deleteCount = 0;
        while (matcher.find()) {
            spanBuilder.setSpan(new ForegroundColorSpan(color), matcher.start() - deleteCount,
                    matcher.end() - deleteCount,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            if (isBold) {
                spanBuilder.setSpan(new StyleSpan(Typeface.BOLD), matcher.start() - deleteCount,
                        matcher.end() - deleteCount,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }

            spanBuilder.delete(matcher.start() - deleteCount, matcher.start() + 1 - deleteCount);
            deleteCount++;
            spanBuilder.delete(matcher.end() - 1 - deleteCount, matcher.end() - deleteCount);
            deleteCount++;
        }
        return spanBuilder;
    }

    /**
     * Divides className by totalStudent times totalScore, and returns 0 instead of dividing when
     * that product is 0. For example, 40 students, a score of 100 and a className of 3000 give
     * 0.75.
     */
    public static float computeRate(int totalStudent, float totalScore, float className) {
        float fullRate = totalStudent * totalScore;
        return fullRate == 0 ? 0 : className / fullRate;
    }

    /**
     * Each band includes its upper bound, so 20 is E and 20.5 is D, and anything above 80 is A.
     */
    public static String scoreGrade(float score) {
        return score <= 20 ? "E档" : score <= 40 ? "D档" : score <= 60 ? "C档"
                : score <= 80 ? "B档" : "A档";
    }
}

/*
 * Decides whether a piece of exam data is shielded, using the exam config list stored in
 * TeacherSp. The isShielded methods look first for a config whose exam id matches, then for a
 * grade config, then for the global config; if none is found, nothing is shielded. A flag equal to
 * 1 means shielded. The float overloads also treat a value of -2 as shielded whatever the config
 * says. The int getters return a flag from the exam-id match only.
 */
package com.allalix.teacher.utils;

import android.text.TextUtils;

import com.allalix.hfs.cache.sharepreference.TeacherSp;
import com.allalix.hfs.repositories.teacher.entities.config.ExamConfigList;
import com.allalix.teacher.enums.ShieldType;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public class ShieldHelper {
    /**
     * Returned by the int getters when no config matches the exam id; those getters never fall
     * back to a grade or global config.
     */
    private static final int DEFAULT_VALUE = 2;

    /**
     * Uses the grade stored in TeacherSp as the current exam grade.
     */
    private static ExamConfigList.ExamConfig getDefaultConfig() {
        return findGradeConfig(TeacherSp.getCurrentExamGrade());
    }

    public static int getClassScoreStat(String examId) {
        ExamConfigList.ExamConfig examConfig = findExamConfig(examId);
        if (examConfig != null) {
            return examConfig.getClassScoreStat();
        }
        return DEFAULT_VALUE;
    }

    /**
     * Linear search that compares examId with String.valueOf(config.getExamId()), so an id of 1024
     * matches "1024". The first match wins. An empty id, or a missing or empty list, gives null.
     */
    private static ExamConfigList.ExamConfig findExamConfig(String examId) {
        if (TextUtils.isEmpty(examId)) {
            return null;
        }
        ExamConfigList examConfigList = TeacherSp.getExamConfig();
        if (examConfigList == null) {
            return null;
        }
        List<ExamConfigList.ExamConfig> examConfigs = examConfigList.getExamConfigs();
        if (examConfigs == null || examConfigs.size() == 0) {
            return null;
        }
        ExamConfigList.ExamConfig config;
        for (int i = 0; i < examConfigs.size(); i++) {
            config = examConfigs.get(i);
            if (TextUtils.equals(String.valueOf(config.getExamId()), examId)) {
                return config;
            }
        }
        return null;
    }

    @Nullable
    private static ExamConfigList.ExamConfig findGradeConfig(String grade) {
        if (TextUtils.isEmpty(grade)) {
            return null;
        }
        ExamConfigList examConfigList = TeacherSp.getExamConfig();
        if (examConfigList == null) {
            return null;
        }
        List<ExamConfigList.ExamConfig> gradeConfigs = examConfigList.getGradeConfigs();
        if (gradeConfigs == null || gradeConfigs.size() == 0) {
            return examConfigList.getGlobalConfig();
        }
        ExamConfigList.ExamConfig config;
        for (int i = 0; i < gradeConfigs.size(); i++) {
            config = gradeConfigs.get(i);
            if (TextUtils.equals(config.getGrade(), grade)) {
                return config;
            }
        }
        return examConfigList.getGlobalConfig();
    }

    public static int getGradeRank(String examId) {
        ExamConfigList.ExamConfig examConfig = findExamConfig(examId);
        if (examConfig != null) {
            return examConfig.getGradeRank();
        }
        return DEFAULT_VALUE;
    }

    public static int getGradeScoreStat(String examId) {
        ExamConfigList.ExamConfig examConfig = findExamConfig(examId);
        if (examConfig != null) {
            return examConfig.getGradeScoreStat();
        }
        return DEFAULT_VALUE;
    }

    public static int getOnlyPaperAnalysisAllow(String examId) {
        ExamConfigList.ExamConfig examConfig = findExamConfig(examId);
        if (examConfig != null) {
            return examConfig.getOnlyPaperAnalysisAllow();
        }
        return DEFAULT_VALUE;
    }

    public static int getStudentScore(String examId) {
        ExamConfigList.ExamConfig examConfig = findExamConfig(examId);
        if (examConfig != null) {
            return examConfig.getStudentScore();
        }
        return DEFAULT_VALUE;
    }

    public static int getClassRank(String examId) {
        ExamConfigList.ExamConfig examConfig = findExamConfig(examId);
        if (examConfig != null) {
            return examConfig.getClassRank();
        }
        return DEFAULT_VALUE;
    }

    /**
     * A value of -2 returns true before any config is read, so it counts as shielded even when no
     * config is stored.
     */
    public static boolean isShielded(float value, String examId, ShieldType shieldType) {
        if (value == -2) {
            return true;
        }
        return isShielded(examId, shieldType);
    }

    /**
     * A null type gives false. With no exam-id match, it falls back to the grade saved in
     * TeacherSp and then to the global config. Flag values other than 1, such as 0 or 2, mean not
     * shielded.
     */
    public static boolean isShielded(String examId, ShieldType shieldType) {
        if (shieldType == null) {
            return false;
        }
        //首先根据考试id找配置项
        ExamConfigList.ExamConfig examConfig = findExamConfig(examId);
        if (examConfig == null) {
            //先按年级得到配置项，若配置项为空，则继续按照全局配置走
            examConfig = getDefaultConfig();
            if (examConfig == null) {
                return false;
            }
        }
        switch (shieldType) {
            case ONLY_PAPER_ANALYSIS:
                return examConfig.getOnlyPaperAnalysisAllow() == 1;
            case STUDENT_SCORE:
                return examConfig.getStudentScore() == 1;
            case CLASS_RANK:
                return examConfig.getClassRank() == 1;
            case GRADE_RANK:
                return examConfig.getGradeRank() == 1;
            case CLASS_SCORE_STAT:
                return examConfig.getClassScoreStat() == 1;
            case GRADE_SCORE_STAT:
                return examConfig.getGradeScoreStat() == 1;
            default:
                return false;
        }
    }

    /**
     * Same -2 check as the other float overload, but the caller chooses the fallback grade.
     */
    public static boolean isShielded(float value, String examId, String grade,
                                     ShieldType shieldType) {
        if (value == -2) {
            return true;
        }
        return isShielded(examId, grade, shieldType);
    }

    /**
     * Like the two-argument version, except the grade fallback uses the grade argument, so an
     * empty grade with no exam-id match returns false.
     */
    public static boolean isShielded(String examId, String grade, ShieldType shieldType) {
        if (shieldType == null) {
            return false;
        }
        ExamConfigList.ExamConfig examConfig = findExamConfig(examId);
        if (examConfig == null) {
            examConfig = findGradeConfig(grade);
            if (examConfig == null) {
                return false;
            }
        }
        switch (shieldType) {
            case ONLY_PAPER_ANALYSIS:
                return examConfig.getOnlyPaperAnalysisAllow() == 1;
            case STUDENT_SCORE:
                return examConfig.getStudentScore() == 1;
            case CLASS_RANK:
                return examConfig.getClassRank() == 1;
            case GRADE_RANK:
                return examConfig.getGradeRank() == 1;
            case CLASS_SCORE_STAT:
                return examConfig.getClassScoreStat() == 1;
            case GRADE_SCORE_STAT:
                return examConfig.getGradeScoreStat() == 1;
            default:
                return false;
        }
    }

    /**
     * True exactly when value is -2, the same value the float isShielded overloads treat as
     * shielded; no config is read.
     */
    public static boolean isUnlimited(float value) {
        return value == -2;
    }
}

/*
 * Holds a score distribution in two parallel groupings, four standing bands and four letter levels
 * A to D. Each band has a count, a grade-wide count, a percentage and its list of AllComparison
 * entries, plus the level definitions and two shield flags. Because it implements
 * java.io.Serializable, Java serialization succeeds only if AllComparison and Level are
 * serializable as well.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

/**
 * Each band list defaults to an empty list, so a caller can leave it out. Being typed as List, it
 * gives readers no way to add entries. Nothing here ties the Num fields to the list sizes, or
 * makes the percentages sum to a fixed total.
 */
data class AllRankDistribution(
        //优秀
        val excellentNum: Int,
        val excellentGradeNum: Int,
        val excellentPercent: Float,
        val excellentList: List<AllComparison> = mutableListOf(),
        //良好
        val goodNum: Int,
        val goodGradeNum: Int,
        val goodPercent: Float,
        val goodList: List<AllComparison> = mutableListOf(),
        //及格
        val passNum: Int,
        val passGradeNum: Int,
        val passPercent: Float,
        val passList: List<AllComparison> = mutableListOf(),
        //不及格
        val failNum: Int,
        val failGradeNum: Int,
        val failPercent: Float,
        val failList: List<AllComparison> = mutableListOf(),
        //A级
        val levelANum: Int,
        val levelAGradeNum: Int,
        val levelAPercent: Float,
        val levelAList: List<AllComparison> = mutableListOf(),
        //B级
        val levelBNum: Int,
        val levelBGradeNum: Int,
        val levelBPercent: Float,
        val levelBList: List<AllComparison> = mutableListOf(),
        //C级
        val levelCNum: Int,
        val levelCGradeNum: Int,
        val levelCPercent: Float,
        val levelCList: List<AllComparison> = mutableListOf(),
        //D级
        val levelDNum: Int,
        val levelDGradeNum: Int,
        val levelDPercent: Float,
        val levelDList: List<AllComparison> = mutableListOf(),
        //成绩等级
        val level: List<Level>,
        //屏蔽考试信息 true：没有成绩和排名
        val isStudentScoreValueShield:Boolean,
        val isGradeRankValueShield:Boolean
): Serializable

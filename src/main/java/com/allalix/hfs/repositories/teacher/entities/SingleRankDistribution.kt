package com.allalix.hfs.repositories.teacher.entities

import com.allalix.hfs.repositories.YxHttpResult
import java.io.Serializable

/**
 * 单科年级排名分布和各分数等级排名分布数据
 */
class SingleRankDistribution : Serializable{
        /**
         * Each band, from excellent to fail and from A to D, repeats four fields: count, share,
         * change since the previous exam, and a student list.
         */
        var excellentNum = 0 //优秀总计
        var excellentPercent = 0f// 优秀占比
        var excellentGradeNum = 0//优秀与上次考试比较
        /**
         * The out projection accepts a list of any Comparison subtype. Every list here starts
         * empty rather than null.
         */
        var excellentList: List<out Comparison> = ArrayList()//优秀比较学生列表
        var goodNum = 0 //良好总计
        var goodPercent = 0f// 良好占比
        var goodGradeNum = 0//良好与上次考试比较
        var goodList: List<out Comparison> = ArrayList()//良好比较学生列表
        var passNum = 0 //及格总计
        var passPercent = 0f // 及格占比
        var passGradeNum = 0//及格与上次考试比较
        var passList: List<out Comparison> = ArrayList()//及格比较学生列表
        var failNum = 0 //不及格数量
        var failPercent = 0f// 不及格占比
        var failGradeNum = 0//不及格与上次考试比较
        var failList: List<out Comparison> = ArrayList()//不及格比较学生列表
        var levelANum = 0 // A 级数量
        var levelAPercent = 0f //A 占比
        var levelAGradeNum = 0//A 等级较上次考试变化
        var levelAList: List<out Comparison> = ArrayList()//A 比较学生列表
        var levelBNum = 0 // B 级数量
        var levelBPercent = 0f // B 占比
        var levelBGradeNum = 0//B 等级较上次考试变化
        var levelBList: List<out Comparison> = ArrayList()//B 比较学生列表
        var levelCNum = 0// C 级数量
        var levelCPercent = 0f //C 占比
        var levelCGradeNum = 0//C等级较上次考试变化
        var levelCList: List<out Comparison> = ArrayList()//C 比较学生列表
        var levelDNum = 0// D 级数量
        var levelDPercent = 0f //D 占比
        var levelDGradeNum = 0//D等级较上次考试变化
        var levelDList: List<out Comparison> = ArrayList()//D 比较学生列表
        var level: List<Level> = ArrayList()

        var isStudentScoreValueShield = false
        var isGradeRankValueShield = false
        var haveComparison = false// false 不展示本次考试数据，true 展示
        /**
         * Java serialization of this object fails unless YxHttpResult, SubjectStatistics and every
         * list element type are also Serializable.
         */
        var subjectStatisticsResult: YxHttpResult<SubjectStatistics> = YxHttpResult.defaultResult()
        var improveList: List<ComparisionItem> = ArrayList()
        var fallList: List<ComparisionItem> = ArrayList()
}

/*
 * Serializable per-batch homework counters covering submission, correction and scan progress,
 * per-kind recognition exception counts, review mode and layered-homework settings.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

/**
 * Only fencengZuoye and fencengLabel have defaults (false and 0), so every other field must be
 * supplied when constructing directly.
 */
data class HomeworkCount(
        val committed: Int, //扫描批重中的作业-交卷有效份数

        val corrected: Int, //批次内全部阅卷完成的份数
        val studenNumber: Int, //发布班级总活动人数
        val reviewMode: Int, //指派模式：0-默认未设置，1-教师自由领取，2-教师自由领取+指定老师，3-管理员或班主任指派，4-不进行属性设置
        val zujuanId: String,
        val subjectId: Long,

        val report: Boolean,    //成绩单导入状态

        val scanNumber: Int,    //扫描总进度

        val recognzeAbnormalNumber: Int,    //扫描异常

        val kaohaoExcep: Int,           //考号异常
        val kaohaoRepeat: Int,          //考号重复
        val anchorExcep: Int,           //定点选填填涂异常
        val keguantiExcep: Int,         //客观题识别异常
        val zhuguantiExcep: Int,        //主观题分数异常
        val fencengZuoye: Boolean = false,     //是否分层作业
        val fencengLabel:Int = 0     //分层作业类型 1:自动按等级和分数；2，手动按分组分层；3.手动按类型分层；
) : Serializable

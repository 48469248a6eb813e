/*
 * Holds one homework record and derives display values from its raw fields. The two timestamps are
 * parsed from UTC strings with a literal trailing Z; any parse failure gives 0. The three counts
 * read only the first entry of count. Status and both percentage strings are built from those
 * counts, and isPendingReview compares the status text against two of its values.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

data class HomeworkItem(
    val examId: Long,
    val examName: String,
    val subject: String,
    val grade: String,
    val banji: String,
    val creator: String,
    val creatorId: Long,
    val isHomeWork: Boolean,
    val reviewMode: Int,
    val zujuanId: String,
    val zuoyeType: String,
    val subjectScan: Boolean,
    val createdAt: String,
    val startTime: String,
    val endTime: String,
    val AIReviewMode: Boolean,
    val schoolId: Long,
    val academicYear: Int,
    val deleted: Boolean,
    val subjectId: Long,
    val isBelongTeacher: Boolean,
    val dotMatrixPen: Boolean,
    val fencengZuoye: Boolean,
    val zuoyeLabel: Int,
    //关联的作业id
    val relatedExamId:Long?,
    //提交数、批阅数、总人数统计，取第一条
    val count: List<HomeworkCount>
) : Serializable {
    //时间字符串解析格式
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()).apply { timeZone = TimeZone.getTimeZone("UTC") }

    //作业创建时间
    val createTimeStamp: Long
        get() {
            return try {
                // A string that does not match the pattern, for example one without milliseconds,
                // throws and falls to the catch, giving 0.
                dateFormat.parse(createdAt)?.time ?: 0L
            } catch (e: Exception) {
                0L
            }
        }

    //截止时间
    val endTimeStamp: Long
        get() {
            return try {
                dateFormat.parse(endTime)?.time ?: 0L
            } catch (e: Exception) {
                0L
            }
        }

    //批阅数、提交数、总人数
    val reviewedCount: Int
        get() {
            // An empty count list gives 0 here and in the two getters below.
            val info = count.firstOrNull()
            return info?.corrected ?: 0
        }

    val submitCount: Int
        get() {
            val info = count.firstOrNull()
            return info?.committed ?: 0
        }

    val totalCount: Int
        get() {
            val info = count.firstOrNull()
            return info?.studenNumber ?: 0
        }

    //作业类型描述
    val homeworkTypeDesc: String
        get() = if (isLayeredHomework) "分层作业" else "标准作业"

    //是否是分层作业
    val isLayeredHomework: Boolean
        get() = fencengZuoye

    //作业状态描述
    val status: String
        get() = when {
            deleted -> "已删除"
            // The order of checks matters: deleted wins over any counts. A zero submit count must
            // be caught before the next test, since 0 >= 0 would otherwise read as fully reviewed.
            submitCount == 0 -> "未提交"  // 没有提交学生时显示"未提交"
            reviewedCount >= submitCount -> "已完成批阅"
            reviewedCount > 0 -> "批阅中"
            else -> "待批阅"  // 有提交但未批阅
        }

    //批阅进度百分比
    val reviewRate: String
        get() {
            val total = totalCount
            val reviewed = reviewedCount
            // Integer division truncates: 2 reviewed of 3 gives 200 / 3 = 66, shown as "66%". A
            // zero total returns "0%" instead of dividing by zero.
            return if (total == 0) "0%" else "${(reviewed * 100 / total)}%"
        }

    //提交进度百分比
    val submitRate: String
        get() {
            val total = totalCount
            val submitted = submitCount
            return if (total == 0) "0%" else "${(submitted * 100 / total)}%"
        }

    //是否需要批阅（待批阅或批阅中）
    val isPendingReview: Boolean
        get() = status == "待批阅" || status == "批阅中"
}

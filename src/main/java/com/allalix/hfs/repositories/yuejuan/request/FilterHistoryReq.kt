package com.allalix.hfs.repositories.yuejuan.request

import java.io.Serializable

/**
 * Every field is required, including historyScores and order; nothing has a default value.
 */
data class FilterHistoryReq(
        val subjectId: Long, /* 科目id */
        val reviewId: Long, /* 分数id */
        val type: String, /* 类型 变分：queryDivide，新加：monitorEssay*/
        val blockId: Long,
        val pointIndex: Int, /* 小题id */
        val historyScores:List<Float>,
        val order: String  /* ASC 升序；DESC 降序；   */
): Serializable

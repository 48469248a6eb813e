package com.allalix.common.net

/**
 * 一次测速的实时结果: 速度单位 bytes/s, progress 为 0..100
 */
data class NetworkMetrics(
    var currentSpeed: Long = 0L,
    var averageSpeed: Long = 0L,
    var maxSpeed: Long = 0L,
    var minSpeed: Long = Long.MAX_VALUE,
    var progress: Int = 0,
    var totalBytes: Long = 0L,
    var finished: Boolean = false,
    var error: String? = null
)

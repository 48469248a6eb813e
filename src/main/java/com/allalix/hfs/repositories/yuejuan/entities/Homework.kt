/*
 * Serializable homework holder; item may be null and taskCount defaults to 0.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import java.io.Serializable

data class Homework(
        val item: List<HomeworkItem>? = null,
        val taskCount: Int = 0              //展示的作业数量
) : Serializable

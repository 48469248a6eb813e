package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

/**
 * 各科均分对比选择框，班级均分，年级均分，前50名均分
 */

data class SubjectCompareSelectorBean(
        var classOfAverage: Boolean = true,
        var rankOfAverage: Boolean = true,
        var top50OfAverage: Boolean = true
) : Serializable

package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

/**
 * 操作日志的一条记录
 */
open class Operate(
    var id: Int = 0  //操作ID
) : Serializable

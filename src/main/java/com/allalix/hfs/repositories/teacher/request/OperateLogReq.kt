package com.allalix.hfs.repositories.teacher.request

import java.io.Serializable

/**
 * description:操作日志上传
 */
data class OperateLogReq(val datas: ArrayList<Operate> = ArrayList(),
                         val platform: String = "jsd_app_android"): Serializable

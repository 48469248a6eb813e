package com.allalix.network

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.AnnotationTarget

/**
 * 标注Service的baseUrl与path
 * @param baseUrl 为完整的Url
 * @param path 为可选参数
 */
@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class BaseUrl(val baseUrl: String, val path: String = "")

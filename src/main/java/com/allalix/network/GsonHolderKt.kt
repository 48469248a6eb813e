/*
 * Registers the null-tolerant adapters for six basic types on a GsonBuilder. Int::class.java and
 * the other Kotlin numeric and Boolean classes here resolve to the JVM primitive types.
 */
@file:JvmName("GsonHolderKt")

package com.allalix.network

import com.google.gson.GsonBuilder

fun GsonBuilder.registerNullAdapters(): GsonBuilder{
    return this.registerTypeAdapter(String::class.java, StringAdapter)
        .registerTypeAdapter(Int::class.java, IntAdapter)
        .registerTypeAdapter(Long::class.java, LongAdapter)
        .registerTypeAdapter(Float::class.java, FloatAdapter)
        .registerTypeAdapter(Double::class.java, DoubleAdapter)
        .registerTypeAdapter(Boolean::class.java, BooleanAdapter)
}

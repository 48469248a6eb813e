/*
 * Groups SelectClass lists under the status keys PUBLISH, REVIEW, REVIEW_END, TONGFEN and
 * TONGFEN_AGAIN, which Gson maps through SerializedName.
 */
package com.allalix.hfs.repositories.yuejuan.entities

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Every parameter has a default, so a no-argument constructor exists and a key absent from the
 * JSON keeps its empty mutable list.
 */
data class DivideClassSubjectStatus(
    /**
     *  未分班
     */
    @SerializedName("PUBLISH")
    val publish: MutableList<SelectClass> = mutableListOf(),
    /**
     * "已分班，未改卷"
     */
    @SerializedName("REVIEW")
    val review: MutableList<SelectClass> = mutableListOf(),
    /**
     *  已改完
     */
    @SerializedName("REVIEW_END")
    val reviewEnd: MutableList<SelectClass> = mutableListOf(),
    /**
     *  已分班，未同份
     */
    @SerializedName("TONGFEN")
    val tongFen: MutableList<SelectClass> = mutableListOf(),
    /**
     * 已分班，未校验
     */
    @SerializedName("TONGFEN_AGAIN")
    val tongFenAgain: MutableList<SelectClass> = mutableListOf(),
) : Serializable

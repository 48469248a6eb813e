/*
 * Holds an original-paper status and maps it to one OriginStatusEnumType, checking exception
 * first, then finish_time, then the status string.
 */
package com.allalix.hfs.repositories.teacher.entities

import java.io.Serializable

data class OriginStatus(var status: String,
                        val finish_time: String? = null,
                        var paper: OriginPaper? = null,
                        val exception:String? = null):Serializable{

    fun getOriginStatus():OriginStatusEnumType{
        // A non-empty exception outranks finish_time and status, giving RE_UPLOAD_TODO even when
        // finish_time is set.
        if (exception != null && exception.isNotEmpty()){
            return OriginStatusEnumType.RE_UPLOAD_TODO
        }

        // A null or empty finish_time falls through to the status mapping below.
        finish_time?.let {
            if (it.isNotEmpty()){
                return OriginStatusEnumType.REVIEWED
            }
        }

        return when(status){
            "upload" -> {
                OriginStatusEnumType.UPLOAD_PROCESS
            }
            "need_review" -> {
                OriginStatusEnumType.UPLOAD_SUCCESS
            }
            "need_ai_mark" -> {
                OriginStatusEnumType.UPLOAD_PROCESS
            }
            "ai_mark" -> {
                OriginStatusEnumType.UPLOAD_PROCESS
            }
            "reviewing" -> {
                OriginStatusEnumType.UPLOAD_SUCCESS
            }
            "none" -> {
                OriginStatusEnumType.UPLOAD_TODO
            }
            else -> {
                OriginStatusEnumType.REVIEWED
            }
        }
    }
}

/*
 * Holds the current question details for the whole process. cachePaperDetails writes the list to
 * TeacherSp as JSON and replaces the in-memory list with it. A lookup by question ID reads the
 * in-memory list when it has entries, and otherwise parses the JSON persisted in TeacherSp. The
 * initialized flag is kept separately and is only set and read by callers.
 */
package com.allalix.teacher.paperanalysis.fragment

import com.google.gson.reflect.TypeToken
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.hfs.repositories.teacher.entities.PaperDetail
import com.allalix.hfs.utils.JsonUtils

object PaperDetailsHolder {
    private val paperDetailList = ArrayList<PaperDetail>()

    fun getPaperDetails(): List<PaperDetail> = paperDetailList

    fun cachePaperDetails(paperDetails: List<PaperDetail>) {
        // The JSON is persisted before the memory list is replaced, so the stored copy matches
        // what lookups later fall back to.
        val json = JsonUtils.toJson(paperDetails)
        TeacherSp.setTemporaryPaperDetail(json)
        paperDetailList.clear()
        paperDetailList.addAll(paperDetails)
    }

    private var initialized = false

    fun isInitialized() = initialized

    fun setInitialized(initialized: Boolean) {
        this.initialized = initialized
    }

    fun getPaperDetailByQuestionId(questionId: Int): PaperDetail {
        return if (paperDetailList.size > 0) {
            // first throws NoSuchElementException when no detail has this questionId, and the
            // fallback branch below does the same.
            getPaperDetails().first {
                it.questionId == questionId
            }
        } else {
            // 内存中没有数据时从本地缓存读取
            JsonUtils.fromJson<MutableList<PaperDetail>>(TeacherSp.getTemporaryPaperDetail(), object : TypeToken<MutableList<PaperDetail>>() {}.type).first {
                it.questionId == questionId
            }
        }
    }

}

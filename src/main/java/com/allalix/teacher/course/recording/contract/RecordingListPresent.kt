/*
 * Presenter contract that requests one page of recordings by page number and size.
 */
package com.allalix.teacher.course.recording.contract

interface RecordingListPresent {
    fun loadRecordings(page: Int, pageSize: Int)
}

/*
 * View contract that receives one page of recordings in its HTTP result, or a failure notice for
 * any page load.
 */
package com.allalix.teacher.course.recording.contract

import com.allalix.common.base.BaseView
import com.allalix.hfs.repositories.YxHttpResult
import com.allalix.hfs.repositories.teacher.entities.RecordingList

interface RecordingListView : BaseView {
    fun showRecordingList(result: YxHttpResult<RecordingList>)

    fun loadMoreFailed()
}

/*
 * Binds course sessions to list rows, showing each session's name and formatted duration, with a
 * divider under every row except the last.
 */
package com.allalix.teacher.course.recording.adapter

import android.view.View
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.repositories.teacher.entities.SessionsInfo
import com.allalix.teacher.R
import com.allalix.utils.DateUtils

class RecordingDirectoryAdapter : BaseQuickAdapter<SessionsInfo, BaseViewHolder>(R.layout
        .item_recording_video_info) {
    override fun convert(helper: BaseViewHolder, item: SessionsInfo?) {
        val position = helper.adapterPosition
        val titleNameTv = helper.getView<TextView>(R.id.videoTitleNameTv)
        titleNameTv.text = item?.name
        val timeTv = helper.getView<TextView>(R.id.videoTimeTv)
        // A null item or duration becomes 0; the value is multiplied by 1000 before formatting, so
        // 90 is passed as 90000.
        timeTv.text = DateUtils.formatDuration((item?.duration ?: 0L) * 1000)
        val line = helper.getView<View>(R.id.line)
        // INVISIBLE rather than GONE keeps the divider's space, so the last row stays the same
        // height as the others.
        if (position == data.size - 1) {
            line.visibility = View.INVISIBLE
        } else {
            line.visibility = View.VISIBLE
        }
    }

}

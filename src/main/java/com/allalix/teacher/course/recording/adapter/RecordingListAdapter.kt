/*
 * Binds recorded courses to list rows: cover image, name, highlight, teacher, learner count and a
 * session count whose digits are drawn in a highlight colour.
 */
package com.allalix.teacher.course.recording.adapter

import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.common.utils.GlideUtil
import com.allalix.hfs.repositories.teacher.entities.Course
import com.allalix.teacher.R

class RecordingListAdapter : BaseQuickAdapter<Course, BaseViewHolder>(R.layout.item_recording_list) {
    override fun convert(helper: BaseViewHolder, item: Course?) {
        val coverIv = helper.getView<ImageView>(R.id.coverIv)
        GlideUtil.loadImage(mContext, item?.courseCover, coverIv)
        val titleTv = helper.getView<TextView>(R.id.titleTv)
        titleTv.text = item?.courseName
        val descTv = helper.getView<TextView>(R.id.descTv)
        descTv.text = item?.courseHighlight
        // The count sits after one leading character, so the span starts at index 1 and ends after
        // the count's text. With sessionCount 12, the text has four characters, start is 1 and end
        // is 3, so only "12" is coloured.
        val sbuilder = SpannableString("共${item?.sessionCount}节")
        val colorSpan = ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.o02))
        val start = 1
        val end = start + "${item?.sessionCount}".length
        sbuilder.setSpan(colorSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        val lessonNumTv = helper.getView<TextView>(R.id.lessonNumTv)
        lessonNumTv.text = sbuilder
        val teacherNameTv = helper.getView<TextView>(R.id.teacherNameTv)
        teacherNameTv.text = item?.teacherName
        val learnNumTv = helper.getView<TextView>(R.id.learnNumTv)
        // Learner count followed by a fixed suffix; a null item renders the text "null".
        learnNumTv.text = "${item?.studyCount}人已学习"
    }
}

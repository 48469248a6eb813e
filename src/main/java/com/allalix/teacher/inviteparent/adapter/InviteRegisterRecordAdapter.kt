/*
 * Shows a flat list that mixes class header rows and student rows, followed by one trailing footer
 * row. Any item that is an InviteStudentList becomes a header, and every other item becomes a
 * student row. The row type is decided from the position and the item's class. onCreateViewHolder
 * and onBindViewHolder both branch on that type. The header shows the grade, the class name and
 * the class's invitation count. A student row hides its divider when the next row is not a
 * student.
 */
package com.allalix.teacher.inviteparent.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.common.utils.GlideUtil
import com.allalix.hfs.repositories.teacher.entities.InviteStudentList
import com.allalix.teacher.R
import com.allalix.utils.DateUtils
import com.allalix.utils.ListUtils

class InviteRegisterRecordAdapter(val context: Context) : BaseRecyclerAdapter<Any>(context) {

    companion object {
        private var headViewType = 1
        private var footViewType = 2
        private var studentViewType = 3
    }

    // One extra row for the footer
    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    /**
     * The footer check must come before items is read, because the footer position has no backing
     * item.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == itemCount - 1) return footViewType
        return if (items[position] is InviteStudentList) {
            headViewType
        } else {
            studentViewType
        }
    }
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == headViewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_register_record_head, viewGroup, false)
            return HeadHolder(view)
        } else if (viewType == footViewType) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_register_record_foot, viewGroup, false)
            return FootHolder(view)
        } else {
            val view = LayoutInflater.from(context).inflate(R.layout.item_register_record_student, viewGroup, false)
            return StudentHolder(view)
        }
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, i: Int) {
        super.onBindViewHolder(viewHolder, i)
        val itemType = getItemViewType(i)
        if (itemType == headViewType) {
            val holder = viewHolder as HeadHolder
            val data = items[i] as InviteStudentList
            // A null or empty invitation list is shown as 0 people instead of failing on size.
            val count = if (ListUtils.isEmpty(data.invitations)) 0 else data.invitations.size
            holder.classCountTv.text = (data.grade + "班级" + data.className + "    "
                    + count + "人")
        } else if (itemType == studentViewType) {
            val holder = viewHolder as StudentHolder
            val data = items[i] as InviteStudentList.InviteStudent
            GlideUtil.loadCircle(mContext, data.avatar, R.drawable.bitmap_student, holder.avatarIv)
            holder.nameTv.text = data.studentName
            holder.timeTv.text = DateUtils.format(data.time, "yyyy-MM-dd")
            // When i is the last item, i + 1 is the footer position, so the divider is hidden. For
            // example, with a header and one student, itemCount is 3, the student sits at 1, and
            // position 2 is the footer, so its line is GONE.
            if (getItemViewType(i + 1) != studentViewType) {
                holder.lineView.visibility = View.GONE
            } else {
                holder.lineView.visibility = View.VISIBLE
            }
        }
    }

    inner class HeadHolder(view: View) : RecyclerView.ViewHolder(view) {
        val classCountTv by lazy { view.findViewById<TextView>(R.id.classCountTv) }
    }

    inner class StudentHolder(view: View) : RecyclerView.ViewHolder(view) {
        val avatarIv by lazy { view.findViewById<ImageView>(R.id.avatarIv) }
        val nameTv by lazy { view.findViewById<TextView>(R.id.nameTv) }
        val timeTv by lazy { view.findViewById<TextView>(R.id.timeTv) }
        val lineView by lazy { view.findViewById<View>(R.id.lineView) }
    }

    inner class FootHolder(view: View) : RecyclerView.ViewHolder(view)
}

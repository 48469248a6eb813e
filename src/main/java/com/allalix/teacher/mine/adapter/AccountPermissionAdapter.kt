/*
 * Shows a list of Classes entries as rows of the account permission screen, inflating
 * item_account_permission for each row. Binding sets one text label and a bottom divider per row,
 * and the label takes one of three forms depending on the entry's roles list and role value.
 */
package com.allalix.teacher.mine.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.teacher.R

/**
 * 账号管理页面adapter
 */
class AccountPermissionAdapter(context: Context) : BaseRecyclerAdapter<Classes>(context) {

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_account_permission, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(myViewHolder, position)

        val holder = myViewHolder as ViewHolder

        if (items[position] != null) {
            // 最后一项不显示底部分割线
            if (position < items.size - 1) {
                // Rows are recycled, so both branches set the divider explicitly. Only the final
                // row hides it: with 3 items, positions 0 and 1 show it and position 2 does not.
                holder.itemView.findViewById<View>(R.id.bottomLineView).visibility = View.VISIBLE
            } else {
                holder.itemView.findViewById<View>(R.id.bottomLineView).visibility = View.GONE
            }

            val note = getRawItem(position)

            // A null or empty roles list gives grade + "班级" + name. Role "班主任", or a single role,
            // appends "-" + role. Two or more roles with any other role append "任课老师". For
            // example, roles of size 2 with role "数学" takes the third form.
            if (note.roles == null || note.roles.size == 0) {
                holder.itemView.findViewById<TextView>(R.id.accountTv).text = "${note.grade}班级${note.name}"
            } else if (note.role == "班主任" || note.roles.size <= 1) {
                holder.itemView.findViewById<TextView>(R.id.accountTv).text = "${note.grade}班级${note.name}-${note.role}"
            } else {
                holder.itemView.findViewById<TextView>(R.id.accountTv).text = "${note.grade}班级${note.name}任课老师"
            }

        }

    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view)

}

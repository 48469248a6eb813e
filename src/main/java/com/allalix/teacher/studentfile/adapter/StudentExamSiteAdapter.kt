package com.allalix.teacher.studentfile.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.hfs.repositories.teacher.entities.StudentExamSiteList
import com.allalix.utils.DateUtils
import com.allalix.utils.extensions.formatHalfUp

/**
 * 学生档案 - 考试答题情况：每场考试的试卷（日期、名称、得分/满分），点击进入答题详情；
 * 没有数据时显示头部视图（暂无数据）
 */
class StudentExamSiteAdapter(context: Context?, items: List<StudentExamSiteList.PapersBean>) :
        BaseRecyclerAdapter<StudentExamSiteList.PapersBean>(context, items) {

    private var headerView: View? = null
    private var onClickChildItemListener: OnClickChildItemListener? = null

    interface OnClickChildItemListener {
        fun onClickChildItem(position: Int)
    }

    fun setHeaderView(view: View?) {
        headerView = view
        updateHeaderView()
    }

    fun setOnClickChildItemListener(listener: OnClickChildItemListener?) {
        onClickChildItemListener = listener
    }

    override fun setItems(items: List<StudentExamSiteList.PapersBean>?) {
        super.setItems(items)
        updateHeaderView()
    }

    private fun updateHeaderView() {
        headerView?.visibility = if (itemCount == 0) View.VISIBLE else View.GONE
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val itemLl = LinearLayout(mContext)
        itemLl.orientation = LinearLayout.VERTICAL
        itemLl.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(itemLl)
    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, i: Int) {
        val viewHolder = myViewHolder as ViewHolder
        val paper = getRawItem(i)
        viewHolder.nameTv.text = DateUtils.format(paper.time, "yyyy-MM-dd") + " " + paper.name
        viewHolder.scoreTv.text = "${paper.score.formatHalfUp()}/${paper.manfen.formatHalfUp()}分"
        viewHolder.itemView.setOnClickListener {
            onClickChildItemListener?.onClickChildItem(viewHolder.adapterPosition)
        }
    }

    class ViewHolder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        val nameTv = TextView(view.context).also { view.addView(it) }
        val scoreTv = TextView(view.context).also { view.addView(it) }
    }
}

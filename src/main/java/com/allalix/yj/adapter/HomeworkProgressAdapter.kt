package com.allalix.yj.adapter

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.view.ViewGroup
import android.widget.TextView

import com.allalix.hfs.repositories.yuejuan.entities.HomeworkCount
import com.allalix.utils.ScreenUtils

/**
 * 作业条目下每个科目的批改进度：交卷、批改份数与主观题异常
 */
class HomeworkProgressAdapter(private val context: Context) :
        RecyclerView.Adapter<HomeworkProgressAdapter.ViewHolder>() {

    private var items: List<HomeworkCount> = ArrayList()
    private var itemClickListener: ((HomeworkCount) -> Unit)? = null

    fun setItems(list: List<HomeworkCount>) {
        items = list
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: (HomeworkCount) -> Unit) {
        itemClickListener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(context)
        val padding = ScreenUtils.dp2px(context, 6f)
        textView.setPadding(0, padding, 0, padding)
        textView.setTextColor(Color.parseColor("#666666"))
        textView.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val count = items[position]
        val text = StringBuilder("已交 ${count.committed}/${count.studenNumber}")
                .append("  已批 ${count.corrected}/${count.committed}")
        if (count.zhuguantiExcep > 0) {
            text.append("  主观题异常 ${count.zhuguantiExcep}")
        }
        holder.textView.text = text
        holder.textView.setOnClickListener { itemClickListener?.invoke(count) }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)
}

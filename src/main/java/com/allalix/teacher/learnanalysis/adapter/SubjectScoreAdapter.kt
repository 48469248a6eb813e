package com.allalix.teacher.learnanalysis.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.allalix.utils.extensions.formatHalfUp

/**
 * 成绩单（全科）每个学生的各项：排名（班级/年级/科类）与各科得分
 */
class SubjectScoreAdapter(private val context: Context, private val items: List<DataBean>,
                          private val isScorePublished: Boolean) : RecyclerView.Adapter<SubjectScoreAdapter.ViewHolder>() {

    /**
     * @param shield 是否屏蔽
     * @param name 排名名称或科目名
     * @param score 得分
     * @param rank 排名；0 表示这是科目得分项，-3 表示不显示排名
     * @param scoreS 得分文字（非空时优先显示）
     * @param rankS 排名文字（非空时优先显示）
     */
    data class DataBean(val shield: Boolean, val name: String, val score: Float?, val rank: Int?,
                        val scoreS: String, val rankS: String)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val itemLl = LinearLayout(context)
        itemLl.orientation = LinearLayout.VERTICAL
        itemLl.gravity = Gravity.CENTER
        itemLl.layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return ViewHolder(itemLl)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = items[position]
        holder.nameTv.text = bean.name
        holder.valueTv.text = when {
            bean.shield -> "***"
            bean.rank != null && bean.rank != 0 -> when {
                !isScorePublished || bean.rank == -3 -> "--"
                bean.rankS.isNotEmpty() -> bean.rankS
                bean.rank > 0 -> bean.rank.toString()
                else -> "--"
            }
            bean.scoreS.isNotEmpty() -> bean.scoreS
            else -> bean.score?.formatHalfUp() ?: "--"
        }
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(view: LinearLayout) : RecyclerView.ViewHolder(view) {
        val valueTv = TextView(view.context).also { it.gravity = Gravity.CENTER; view.addView(it) }
        val nameTv = TextView(view.context).also { it.gravity = Gravity.CENTER; view.addView(it) }
    }
}

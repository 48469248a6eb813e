/*
 * Shows history scores as checkable rows, where the first row works as a select-all option and the
 * other rows work as individual filters. A click on any row's checkbox rewrites the isCheck flags
 * on the shared item list. It then sends the checked rows other than the first to the listener, so
 * an empty list means the first row is the selection.
 */
package com.allalix.yj.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.hfs.repositories.yuejuan.entities.HistoryScore
import com.allalix.yj.R

import kotlinx.android.synthetic.main.layout_back_review_head_item.view.*

class HistoryScoresAdapter(context: Context) : BaseRecyclerAdapter<HistoryScore>(context) {

    // Gets the selection after each click. If it is null, clicks still update the flags but report
    // nothing.
    var listener: OnHistoryScoresItemClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): RecyclerView.ViewHolder {
        val inflater =
                LayoutInflater.from(context).inflate(R.layout.layout_back_review_head_item, viewGroup, false)
        return ViewHolder(inflater)
    }

    fun setOnHistoryScoresItemClickListener(listener: OnHistoryScoresItemClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(myViewHolder, position)
        val score = getRawItem(position)
        val holder = myViewHolder as ViewHolder
        holder.itemView.contentCb.text = score.score
        holder.itemView.contentCb.isChecked = score.isCheck
        holder.itemView.contentCb.setOnClickListener {
            val items = ArrayList<HistoryScore>()
            // Checking row 0 unchecks every other row, and the list it reports stays empty.
            if (position == 0) {
                var pos = 0
                for (item in this.getItems()) {
                    item.isCheck = pos == position
                    pos++
                }
            } else {
                score.isCheck = !score.isCheck
                var getAllItem = true
                var pos = 0
                for (item in this.getItems()) {
                    if (pos != 0) {
                        if (item.isCheck) {
                            items.add(item)
                            getAllItem = false
                        }
                    }
                    pos++
                }

                // Row 0 is checked only when no other row is checked. For items [first, 90, 80]
                // with none checked, clicking 90 reports [90] and unchecks row 0. Clicking 90
                // again reports [] and checks row 0 again.
                this.getItems()[0].isCheck = getAllItem
            }
            listener?.onItemClick(items)
        }
    }

    interface OnHistoryScoresItemClickListener {
        fun onItemClick(list: MutableList<HistoryScore>)
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

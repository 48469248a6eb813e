/*
 * Shows Item records as a grid of score cards under one header row: position 0 is the header and
 * position p shows data item p - 1. setHeaderView3 must run before the header row is created,
 * because onCreateViewHolder reads the lateinit headerView. onAttachedToRecyclerView lets the
 * header span every column of a GridLayoutManager. Each data bind sets a side margin by position
 * parity and fills up to four score chips with computed widths. It also fills the mark time and
 * total score, and sends clicks with the data index.
 */
package com.allalix.yj.adapter

import android.content.Context
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.google.android.flexbox.FlexboxLayout
import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.common.view.tablayout.YxDisplayUtil
import com.allalix.hfs.repositories.yuejuan.entities.Item
import com.allalix.utils.CommonUtils
import com.allalix.utils.DateUtils
import com.allalix.utils.ScreenUtils
import com.allalix.yj.R
import com.allalix.yj.homepage.listener.OnBackReviewItemClickListener

class BackReviewGridAdapter(context: Context) : BaseRecyclerAdapter<Item>(context) {

    companion object {
        const val TYPE_ITEM = 100
        const val TYPE_HEADER = 101
    }

    /**
     * Reading this before setHeaderView3 has set it throws, because it is lateinit.
     */
    private lateinit var headerView: View
    private var itemClickListener: OnBackReviewItemClickListener? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(headerView)
        } else {
            ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_back_review_score_item, viewGroup, false))
        }
    }

    fun setHeaderView3(view: View) {
        //添加头部
        headerView = view
        // Announces the header as a new row at position 0, matching the extra slot in
        // getItemCount.
        notifyItemInserted(0)
    }

    fun setItemClickListener(listener: OnBackReviewItemClickListener) {
        this.itemClickListener = listener
    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(myViewHolder, position)
        if (position >= 1) {
            val holder = myViewHolder as ViewHolder

            val rlContainerMargin = holder.itemView.findViewById<RelativeLayout>(R.id.contentRl)!!.layoutParams
                    as FrameLayout.LayoutParams
            // Odd positions get 10dp on the left and even positions 10dp on the right. In a
            // two-column grid after a full-width header, position 1 sits in the left column and 2
            // in the right, so each card's margin lands on its outer edge.
            if (position % 2 == 0) {
                rlContainerMargin.setMargins(0, 0,
                        YxDisplayUtil.dp2px(mContext, 10f), 0)
            } else {
                rlContainerMargin.setMargins(YxDisplayUtil.dp2px(mContext, 10f), 0,
                        0, 0)
            }
            // Shifts by one to skip the header: position 4 reads data item 3.
            val item = getRawItem(position - 1)
            //显示分数集合
            if (item.scores.isEmpty() || item.scores.size <= 1) {
                //没有分数集合
                val tvScoresContent: TextView = holder.itemView.findViewById(R.id.scoresTv)!!
                tvScoresContent.visibility = View.INVISIBLE
                // Zero or one score shows no chips; old chips from the recycled holder's previous
                // item are cleared either way.
                holder.itemView.findViewById<FlexboxLayout>(R.id.scoresContentFl)!!.removeAllViews()
            } else {
                holder.itemView.findViewById<TextView>(R.id.scoresTv)!!.visibility = View.VISIBLE
                holder.itemView.findViewById<FlexboxLayout>(R.id.scoresContentFl)!!.removeAllViews()
                // At most four chips: the first three always show a score, and the fourth shows
                // its score only when there are exactly four scores, else ···. Example: 6 scores
                // give three scored chips plus ···.
                for ((scoreIndex, score) in item.scores.withIndex()) {
                    if (scoreIndex >= 4) {
                        break
                    }
                    val childView = LayoutInflater.from(mContext)
                            .inflate(R.layout.layout_score_item, null)
                    if (scoreIndex < 3) {
                        val tvScoreContent: TextView = childView.findViewById(R.id.scoreTv)!!
                        tvScoreContent.text = "+${score}分"
                    } else {
                        if (item.scores.size == 4) { //封顶4个
                            val tvScoreContent: TextView = childView.findViewById(R.id.scoreTv)!!
                            tvScoreContent.text = "+${score}分"
                        } else {
                            val tvScoreContent: TextView = childView.findViewById(R.id.scoreTv)!!
                            tvScoreContent.text = "···"
                        }

                    }
                    // Added before its width is set, because a view inflated with a null parent
                    // has no layout params until addView gives it defaults.
                    holder.itemView.findViewById<FlexboxLayout>(R.id.scoresContentFl)!!.addView(childView)
                    // Fits three chips across half the screen less 37dp, using integer division:
                    // on a 1080px screen where 37dp is 111px, (540 - 111) / 3 gives 143px.
                    childView.layoutParams.width = (ScreenUtils.screenWidth() / 2 - ScreenUtils.dp2px(mContext, 37f)) / 3
                }
            }

            //显示时间
            val tvTimeContent: TextView = holder.itemView.findViewById(R.id.timeTv)!!
            tvTimeContent.text = DateUtils.formatDate(item.mark_time, "yyyy.MM.dd HH:mm")
            //显示总分
            val tvTotalPoints: TextView = holder.itemView.findViewById(R.id.totalPointsTv)!!
            tvTotalPoints.text = CommonUtils.formatScore(item.totalScore)
            // The listener receives the data index, captured from the position at bind time.
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(position - 1)
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < 1) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    override fun getItemCount(): Int {
        // One extra slot for the header; a null list yields 0 rows, header included.
        return if (items != null) {
            items.size + 1
        } else {
            0
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        // Only a GridLayoutManager that is already set when the adapter attaches gets this lookup;
        // the header row takes spanCount columns and each card takes one.
        if (layoutManager is GridLayoutManager) {
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return if (getItemViewType(position) == TYPE_HEADER) layoutManager.spanCount else 1
                }
            }
        }
    }

    /**
     * Holds only the root view; each bind looks its children up again with findViewById.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

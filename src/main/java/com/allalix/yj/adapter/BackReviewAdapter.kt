/*
 * Binds a list of Item records beneath one header row: position 0 is the header and each later
 * position p shows data item p - 1. setHeaderView2 must run before the header row is created,
 * because onCreateViewHolder reads the lateinit headerView. Each data bind fills a row of score
 * chips, the formatted mark time and total score, and an image view. The image view gets the
 * comma-split block images plus the current user's marks. Row clicks then go to the listener with
 * the data index, not the adapter position.
 */
package com.allalix.yj.adapter

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.common.utils.GlideUtil
import com.allalix.hfs.cache.sharepreference.YueJuanSp
import com.allalix.hfs.repositories.teacher.entities.MarkInfoNew
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfo
import com.allalix.hfs.repositories.yuejuan.entities.Item
import com.allalix.hfs.repositories.yuejuan.entities.Point
import com.allalix.utils.CommonUtils
import com.allalix.utils.DateUtils
import com.allalix.yj.R
import com.allalix.yj.homepage.listener.OnBackReviewItemClickListener

class BackReviewAdapter(context: Context) : BaseRecyclerAdapter<Item>(context) {

    companion object {
        const val TYPE_ITEM = 100
        const val TYPE_HEADER = 101
    }

    /**
     * One view shared by the header row; reading it before setHeaderView2 has set it throws,
     * because it is lateinit.
     */
    private lateinit var headerView: View
    private var itemClickListener: OnBackReviewItemClickListener? = null
    private var blockInfo: BlockInfo? = null

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADER) {
            HeaderViewHolder(headerView)
        } else {
            ViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.layout_back_review_answer_sheet_item, viewGroup, false))
        }
    }

    fun setHeaderView2(view: View) {
        //添加头部
        this.headerView = view
        // Announces the header as a new row at position 0, matching the extra slot that
        // getItemCount reserves for it.
        notifyItemInserted(0)
    }

    fun setBlockInfo(blockInfo: BlockInfo) {
        this.blockInfo = blockInfo
    }

    fun setItemClickListener(listener: OnBackReviewItemClickListener) {
        this.itemClickListener = listener
    }


    /**
     * Adds one slot for the header when the list exists; with a null list the count is 0, so not
     * even the header is shown.
     */
    override fun getItemCount(): Int {
        return if (items != null) {
            items.size + 1
        } else {
            0
        }
    }

    /**
     * 获取评分点的状态: 给分 4, 不给分 5, 半对 6
     */
    private fun resolveMarkState(key: String, score: List<String>): Int {
        val points = blockInfo!!.points
        val tempPoints: MutableList<Point> = ArrayList()
        for (point in points) {
            if (point.key == key) {
                tempPoints.add(point)
            }
        }
        val index = blockInfo!!.names.indexOf(tempPoints[0].name)
        val fullMark = blockInfo!!.scores[index].toFloat()
        return judgeScoreState(score[index].toFloat(), fullMark)
    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(myViewHolder, position)
        // Position 0 is the header, whose view the caller prepares, so only data rows are bound
        // here.
        if (position >= 1) {
            val holder = myViewHolder as ViewHolder

            // Shifts by one to skip the header: position 3 reads data item 2.
            val item = getRawItem(position - 1)
            //显示分数集合
            if (item.scores.isEmpty() || item.scores.size <= 1) {
                //没有分数集合
                val tvScoresContent: TextView = holder.itemView.findViewById(R.id.scoresTv)!!
                // A list with zero or one score shows no chips at all; INVISIBLE rather than GONE
                // keeps the label's space in the row.
                tvScoresContent.visibility = View.INVISIBLE
                // Holders are recycled, so chips added for an earlier item must be cleared or they
                // would stay visible here.
                holder.itemView.findViewById<LinearLayout>(R.id.scoresContentLl)!!.removeAllViews()
            } else {
                holder.itemView.findViewById<TextView>(R.id.scoresTv)!!.visibility = View.VISIBLE
                // Cleared for the same recycling reason before new chips are appended, otherwise
                // chips would stack on the previous item's ones.
                holder.itemView.findViewById<LinearLayout>(R.id.scoresContentLl)!!.removeAllViews()

                // At most five chips: the first four always show their score, and the fifth shows
                // its score only when the list holds exactly five, else an ellipsis. Example: 7
                // scores give four scored chips plus ···, while 5 scores give all five.
                for ((scoreIndex, score) in item.scores.withIndex()) {
                    if (scoreIndex >= 5) {
                        break
                    }
                    val childView = LayoutInflater.from(mContext)
                            .inflate(R.layout.layout_score_item, null)
                    if (scoreIndex < 4) {
                        val tvScoreContent: TextView = childView.findViewById(R.id.scoreTv)!!
                        tvScoreContent.text = "+${score}分"
                    } else {
                        if (item.scores.size == 5) { //封顶5个
                            val tvScoreContent: TextView = childView.findViewById(R.id.scoreTv)!!
                            tvScoreContent.text = "+${score}分"
                        } else {
                            val tvScoreContent: TextView = childView.findViewById(R.id.scoreTv)!!
                            tvScoreContent.text = "···"
                        }

                    }
                    holder.itemView.findViewById<LinearLayout>(R.id.scoresContentLl)!!.addView(childView)
                }
            }

            //显示时间
            val tvTimeContent: TextView = holder.itemView.findViewById(R.id.timeTv)!!
            tvTimeContent.text = DateUtils.formatDate(item.mark_time, "yyyy.MM.dd HH:mm")
            //显示总分
            val tvTotalPoints: TextView = holder.itemView.findViewById(R.id.totalPointsTv)!!
            tvTotalPoints.text = CommonUtils.formatScore(item.totalScore)
            //显示答题卡
            val blockImgs = item.detail.blockImg.split(",")
            val marks: MutableList<MarkInfoNew> = ArrayList()
            // Only records whose id equals the stored user id add marks, so marks left by other
            // reviewers are not drawn on this image.
            if (item.detail.reviewRecords != null && item.detail.reviewRecords.isNotEmpty()) {
                for (markedDetail in item.detail.reviewRecords) {
                    if (markedDetail.id == YueJuanSp.getUserId()) {
                        var markList = markedDetail.marks
                        if (markList != null) {
                            for (mark in markList) {
                                val markInfoNew = MarkInfoNew()
                                markInfoNew.i = mark.i
                                markInfoNew.type = mark.type
                                markInfoNew.w = mark.w
                                markInfoNew.h = mark.h
                                // Converts the mark's centre to its top-left corner: x 100 with
                                // width 40 gives 80, and y works the same way with the height.
                                markInfoNew.x = mark.x - 0.5f * mark.w
                                markInfoNew.y = mark.y - 0.5f * mark.h
                                markInfoNew.content = mark.content
                                marks.add(markInfoNew)
                            }
                        }
                    }
                }

            }
            // Disk caching is turned off for this load through DiskCacheStrategy.NONE.
            GlideUtil.loadMarkedBitmapWithStrategy(mContext,
                    holder.itemView.findViewById<ImageView>(R.id.answerSheetIv),
                    blockImgs, marks, null,
                    false,
                    DiskCacheStrategy.NONE)
            // The listener receives the data index, captured from the position at bind time.
            holder.itemView.setOnClickListener {
                itemClickListener?.onItemClick(position - 1)
            }
        }
    }

    /**
     * 判断这一项的状态 : 给分 4, 不给分 5 ,  半对 6
     */
    private fun judgeScoreState(score: Float, fullMark: Float): Int {
        // Compares floats exactly and tests the full mark before zero, so a score of 0 against a
        // full mark of 0 gives 4; a score of 2 out of 5 gives 6.
        return if (score == fullMark) {
            //正确
            4
        } else if (score == 0f) {
            //错误
            5
        } else {
            //半对
            6
        }
    }

    override fun getItemViewType(position: Int): Int {
        return if (position < 1) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    /**
     * Holds only the root view; each bind looks its children up again with findViewById.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
    inner class HeaderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

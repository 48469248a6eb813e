/*
 * This RecyclerView adapter lists ranking changes for up to five ComparisionItem entries. Each row
 * shows the name, current rank, rank difference, and an icon. setData replaces the items, the icon
 * list and the direction flag together, then redraws. The direction flag picks a green or a red
 * arrow for every row at once.
 */
package com.allalix.teacher.learnanalysis.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.allalix.hfs.repositories.teacher.entities.ComparisionItem
import com.allalix.teacher.R
import kotlinx.android.synthetic.main.layout_laearn_analysis_rank_item.view.*

class LearnAnalysisProgressAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var comparisonItems = mutableListOf<ComparisionItem>()
    private var isPositive = true
    private var iconList : List<Int> = arrayListOf()

    fun setData(data: List<ComparisionItem>?, iconList: List<Int>, isPositive: Boolean) {
        this.comparisonItems.clear()
        // When data is null, the list stays empty and no rows are shown. Otherwise the items are
        // copied into the adapter's own list.
        data?.let(this.comparisonItems::addAll)
        // This list is indexed by row position. It must have at least min(item count, 5) entries,
        // or binding throws IndexOutOfBoundsException.
        this.iconList = iconList
        this.isPositive = isPositive
        notifyDataSetChanged()
    }


    // shows at most the first five entries
    override fun getItemCount(): Int {
        // For example, 8 items give 5 rows and 3 items give 3 rows.
        return Math.min(comparisonItems.size, 5)
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val viewHolder = LayoutInflater.from(context).inflate(R.layout.layout_laearn_analysis_rank_item, viewGroup, false)

        return ViewHolder(viewHolder)
    }

    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val drawable = ContextCompat.getDrawable(context, if (isPositive) R.drawable.xqfx_list_arrow_green else R.drawable.xqfx_icon_arrow_red)
        // Bounds are required because setCompoundDrawables draws using the drawable's bounds.
        // Without setting them, the arrow would have zero size.
        drawable?.setBounds(0, 0, drawable.minimumWidth,
                drawable.minimumHeight)

        with(viewHolder.itemView) {
            stepTv.setCompoundDrawables(drawable,null,null,null)
            nameTv.text = comparisonItems[position].name
            rankTv.text = comparisonItems[position].currentRank.toString()
            stepTv.text = comparisonItems[position].diff.toString()
            rankIv.setImageResource(iconList[position])
        }
    }

    // The holder keeps no view references. Rows reach their views through synthetic extensions on
    // itemView.
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

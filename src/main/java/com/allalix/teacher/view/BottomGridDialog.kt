/*
 * Shows a bottom sheet with a title and a four-column grid of checkable text cells, and reports
 * the chosen index when confirm is pressed. The dialog builds its ClassGridAdapter lazily on first
 * use in init and keeps all selection state there. setData replaces the items and the preselected
 * index, and setOnSetTextListener lets callers rewrite each cell's label before it is shown. Both
 * confirm and close dismiss the sheet.
 */
package com.allalix.teacher.view

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.teacher.R
import com.allalix.utils.extensions.dp2px
import com.allalix.utils.extensions.setPaddingBottom
import com.allalix.utils.extensions.setPaddingLeft
import com.allalix.utils.extensions.setPaddingTop
import kotlinx.android.synthetic.main.view_bottom_list_dialog.*

class BottomGridDialog(context: Context, val title: String, datas: List<String>,
                       val confirm: ((Int) -> Unit)) : BottomSheetDialog(context) {
    private val gridAdapter by lazy { ClassGridAdapter(context, datas) }

    // Reads the adapter's current items, so it reflects the last setData call rather than the
    // constructor list.
    val datas: List<String>
        get() = gridAdapter.datas

    init {
        setContentView(R.layout.view_bottom_list_dialog)
        listRv.apply {
            layoutManager = GridLayoutManager(context, 4)
            adapter = gridAdapter
        }
        listRv.setPaddingLeft(context.dp2px(10f))
        listRv.setPaddingTop(context.dp2px(10f))
        listRv.setPaddingBottom(context.dp2px(20f))
        titleTv.text = title
        confirmBtn.setOnClickListener {
            // With no items the callback is skipped, but the sheet is still dismissed.
            if (gridAdapter.datas.isNotEmpty()) {
                confirm(gridAdapter.getSelectedPosition())
            }
            dismiss()
        }
        closeIv.setOnClickListener {
            dismiss()
        }
    }

    // A null list is ignored entirely, selectedPosition included. selectedPosition defaults to 0,
    // the first cell, and is applied before the new items are set.
    fun setData(list: List<String>?, selectedPosition: Int = 0) {
        list?.let {
            gridAdapter.setSelectedPosition(selectedPosition)
            gridAdapter.setItems(list)
        }
    }

    fun setOnSetTextListener(onSetTextListener: ((CharSequence) -> CharSequence)) {
        gridAdapter.setOnSetTextListener(onSetTextListener)
    }

    class ClassGridAdapter(val context: Context, datas: List<String>) : BaseRecyclerAdapter<String>(context, datas) {
        /**
         * Defaults to identity, so labels show the raw strings until a listener is set.
         */
        private var onSetTextListener: ((CharSequence) -> CharSequence) = {it}
        /**
         * Starts at 0, so the first cell is checked until another is chosen; this grid has no
         * empty selection.
         */
        private var selectedPosition: Int = 0

        fun setOnSetTextListener(onSetTextListener: ((CharSequence) -> CharSequence)) {
            this.onSetTextListener = onSetTextListener
        }

        fun getSelectedPosition() = selectedPosition
        fun setSelectedPosition(position: Int) {
            // Selecting the current cell again returns early, so tapping the checked cell neither
            // clears it nor rebinds the whole grid.
            if (selectedPosition == position) return
            selectedPosition = position
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.view_bottom_dialog_grid_item, viewGroup, false))
        }

        override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(myViewHolder, position)
            val viewHolder = myViewHolder as ItemViewHolder
            // Set on every bind because holders are recycled and may still show another cell's
            // checked state.
            viewHolder.classInfo.isChecked = selectedPosition == position
            val data = getRawItem(position)
            viewHolder.classInfo.apply {
                text = onSetTextListener(data)
            }

            viewHolder.itemView.setOnClickListener {
                // adapterPosition is read at click time instead of the bound position, so the
                // index stays correct if items shift after binding.
                setSelectedPosition(viewHolder.adapterPosition)
            }
        }

        class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Looked up on first access and then cached for this holder.
             */
            val classInfo by lazy { view.findViewById(R.id.classInfo) as CheckBox}
        }
    }
}

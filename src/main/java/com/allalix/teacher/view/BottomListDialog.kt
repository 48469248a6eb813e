/*
 * Shows a bottom sheet with a title and a single-choice list, where tapping a row selects it and
 * tapping it again clears the selection. ListAdapter reports each change through its itemClick
 * callback, and the dialog uses it to update choice and to enable confirm only while an index is
 * selected. A choice of -1 means nothing is selected. Confirm passes choice to the callback
 * without dismissing, while close dismisses.
 */
package com.allalix.teacher.view

import android.content.Context
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.teacher.R
import kotlinx.android.synthetic.main.view_bottom_list_dialog.*

class BottomListDialog(context: Context, val title: String, datas: List<String>,
                       var choice: Int = -1,
                       val confirm: ((Int) -> Unit)): BottomSheetDialog(context) {
    init {
        setContentView(R.layout.view_bottom_list_dialog)
        // Runs after every toggle with the new index, or -1 once the selection is cleared.
        val adapter = ListAdapter(context, datas) { selectedPosition ->
            choice = selectedPosition
            confirmBtn.isEnabled = selectedPosition >= 0
        }
        // Seeds the adapter before it is attached; setSelectedPosition does not notify, and no
        // rows are bound yet at this point.
        adapter.setSelectedPosition(choice)
        listRv.apply {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
        }
        titleTv.text = title
        confirmBtn.apply {
            // Follows the initial choice: the default -1 leaves the button disabled until a row is
            // tapped.
            isEnabled = choice >= 0
            setOnClickListener {
                confirm(choice)
            }
        }
        closeIv.setOnClickListener {
            dismiss()
        }
    }

    class ListAdapter(val context: Context, datas: List<String>,
                      val itemClick: (Int) -> Unit) : BaseRecyclerAdapter<String>(context, datas) {
        /**
         * -1 means no row is checked.
         */
        private var selectedPosition: Int = -1

        fun getSelectedPosition() = selectedPosition
        fun setSelectedPosition(position: Int) {
            // Only stores the index without notifying, so visible rows keep their checked state
            // until the next rebind.
            selectedPosition = position
        }

        private fun toggleSelection(position: Int) {
            // Clicking the selected item again clears the selection
            selectedPosition = if (selectedPosition == position) -1 else position
            // The callback runs before the rebind: with row 2 selected, tapping row 2 sends -1 and
            // tapping row 4 sends 4.
            itemClick(selectedPosition)
            // Rebinds every row so the previously checked box is cleared as well.
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return ItemViewHolder(LayoutInflater.from(context).inflate(
                    R.layout.view_bottom_dialog_list_item, viewGroup, false))
        }

        override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
            super.onBindViewHolder(myViewHolder, position)
            val viewHolder = myViewHolder as ItemViewHolder
            viewHolder.checkBox.isChecked = position == selectedPosition

            val data = getRawItem(position)
            viewHolder.nameView.text = data
            viewHolder.itemView.setOnClickListener {
                // adapterPosition is read when the row is clicked, so the toggled index matches
                // the row's current place in the list.
                toggleSelection(viewHolder.adapterPosition)
            }
        }

        class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val nameView = view.findViewById(R.id.classNameTv) as TextView
            val checkBox = view.findViewById(R.id.classCb) as CheckBox
        }
    }
}

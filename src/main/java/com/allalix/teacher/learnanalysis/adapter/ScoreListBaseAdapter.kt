/*
 * Holds the student rows and an optional fragment reference for score list adapters, and reports
 * the list size as the item count.
 */
package com.allalix.teacher.learnanalysis.adapter

import android.support.v7.widget.RecyclerView
import com.allalix.teacher.learnanalysis.contract.ScoreListItem
import com.allalix.teacher.learnanalysis.fragment.ScoreListSubjectBaseFragment

abstract class ScoreListBaseAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var fragment: ScoreListSubjectBaseFragment? = null
    private var items: List<ScoreListItem> = mutableListOf()

    protected fun setFragment(fragment: ScoreListSubjectBaseFragment?) {
        this.fragment = fragment
    }

    /**
     * Stores the reference without notifying, so the view is not redrawn here.
     */
    protected fun setItems(items: List<ScoreListItem>) {
        this.items = items
    }

    fun getItems(): List<ScoreListItem> {
        return items
    }

    protected fun getItemList(): List<ScoreListItem> {
        return items
    }

    protected fun getFragment(): ScoreListSubjectBaseFragment? {
        return fragment
    }

    /**
     * Copies into a new list, so later changes to the caller's list don't reach the adapter, then
     * redraws every row. A null list gives an empty list and a count of 0.
     */
    fun replaceItems(list: List<ScoreListItem>?) {
        this.items = mutableListOf<ScoreListItem>().apply {
            if (list != null) {
                addAll(list)
            }
        }
        notifyDataSetChanged()
    }

    fun assignFragment(fragment: ScoreListSubjectBaseFragment?) {
        this.fragment = fragment
    }

    override fun getItemCount(): Int {
        return items.size
    }
}

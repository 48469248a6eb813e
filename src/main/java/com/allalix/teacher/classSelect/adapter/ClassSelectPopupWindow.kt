/*
 * Full-screen popup that shows exam classes in a four-column grid and reports the chosen class.
 * The caller registers a ChoickItemClick, fills the grid with updateClasses, then calls show with
 * an anchor view. Tapping a class forwards it to the listener and dismisses the popup. Every
 * dismissal, whether from a selection, a tap on the backdrop or an outside touch, calls
 * onDismiss2. The inner adapter keeps the selected index that drives the highlight.
 */
package com.allalix.teacher.classSelect.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.support.v4.content.ContextCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.repositories.teacher.entities.ExamClass
import com.allalix.teacher.R

class ClassSelectPopupWindow(private val context: Context) {

    private val popupWindow: PopupWindow
    /**
     * Inflated with no parent, because the popup itself hosts this view.
     */
    private val contentView: View = LayoutInflater.from(context).inflate(R.layout.view_popview_class_select, null)
    private val classListAdapter = ClassListAdapter(context)

    init {
        val classListRv = contentView.findViewById<RecyclerView>(R.id.classListRv)
        classListAdapter.setItemClickListener(object : ClassListAdapter.ItemClick {
            override fun onClassSelected(examClass: ExamClass?) {
                // setItemClickListener must be called with a non-null listener before a class is
                // tapped, since it is dereferenced with !!.
                itemClickListener!!.onClassSelected(examClass)
                dismiss()
            }
        })
        // The content fills the popup, so a tap on the backdrop outside the grid closes it.
        contentView.setOnClickListener {
            dismiss()
        }
        classListRv.layoutManager = GridLayoutManager(context, 4)
        classListRv.adapter = classListAdapter

        // 初始化pop
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT)
        popupWindow.setBackgroundDrawable(BitmapDrawable())
        popupWindow.isFocusable = true
        // Also runs after a selection, because onClassSelected calls dismiss, so the listener
        // receives onClassSelected followed by onDismiss2.
        popupWindow.setOnDismissListener { itemClickListener!!.onDismiss2() }
    }

    val isShowing: Boolean
        get() = popupWindow.isShowing

    private var itemClickListener: ChoickItemClick? = null


    fun setItemClickListener(listener: ChoickItemClick?) {
        itemClickListener = listener
    }

    interface ChoickItemClick {
        fun onDismiss2()
        fun onClassSelected(examClass: ExamClass?)
    }

    /**
     * Rebinds the grid before showing so the current data and highlight appear. On API 24 and
     * higher the height is limited to the space below the anchor: with a root height of 1920 and
     * an anchor bottom at 300, the popup is 1620 tall.
     */
    fun show(parent: View) {
        classListAdapter.notifyDataSetChanged()
        if(Build.VERSION.SDK_INT >= 24){
            val rect = Rect()
            parent.getGlobalVisibleRect(rect)
            val rootHeight = parent.rootView.height
            val totalHeight = rootHeight - rect.bottom
            popupWindow.height = totalHeight
        }
        popupWindow.showAsDropDown(parent)
        // These flags are set after showing, and update() applies them to the window that is
        // already displayed.
        popupWindow.isFocusable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.update()
    }

    /**
     * The highlight is found by matching class id; when curData is not in the list, indexOfFirst
     * returns -1 and no item is highlighted.
     */
    fun updateClasses(curData: ExamClass, list: List<ExamClass>) {
        classListAdapter.setNewData(list)
        val position = list.indexOfFirst { curData.id == it?.id }
        classListAdapter.setSelectedPosition(position)
    }

    fun dismiss() {
        popupWindow.dismiss()
    }

    /**
     * Measures with unspecified width and height, so the result is the view's natural height
     * without any parent limit.
     */
    fun measureHeight(view: View): Int {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        return view.measuredHeight
    }

    @SuppressLint("ISSUE_BASE_ACTIVITY")
    class ClassListAdapter(context: Context?) : BaseQuickAdapter<ExamClass, BaseViewHolder>(R.layout.item_class_select) {

        private var itemClickListener: ItemClick? = null

        /**
         * -1 means no class is highlighted.
         */
        private var selectedPosition = -1

        /**
         * Rebinds every row so the old highlight is cleared and the new one drawn.
         */
        fun setSelectedPosition(position: Int){
            selectedPosition = position
            notifyDataSetChanged()
        }

        fun setItemClickListener(click: ItemClick?) {
            itemClickListener = click
        }

        @SuppressLint("SetTextI18n")
        override fun convert(helper: BaseViewHolder, item: ExamClass) {
            val tvName = helper.getView<View>(R.id.classNameTv) as TextView?
            tvName?.text = "${if (item.year != null) item.year else ""}${item.grade}${item.name}${if (!item.name.contains("班")) "班" else ""}"
            if (selectedPosition==helper.adapterPosition){
                tvName?.setTextColor(ContextCompat.getColor(mContext,R.color.c01))
                tvName?.setBackgroundResource(R.drawable.bg_popup_class_item_select)
            }else{
                tvName?.setTextColor(ContextCompat.getColor(mContext,R.color.c12))
                tvName?.setBackgroundResource(R.drawable.bg_popup_class_item_unselect)
            }
            // The listener is notified before selectedPosition changes, and no rebind follows, so
            // the highlight is redrawn only on the next bind.
            tvName?.setOnClickListener {
                itemClickListener?.onClassSelected(item)
                selectedPosition = helper.adapterPosition
            }
            val masterIv = helper.getView<View>(R.id.masterIv) as ImageView?
            masterIv?.visibility = if (item.isMaster) View.VISIBLE else View.GONE
        }

        interface ItemClick {
            fun onClassSelected(examClass: ExamClass?)
        }
    }

}

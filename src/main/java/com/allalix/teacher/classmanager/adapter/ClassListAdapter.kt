/*
 * Shows a list of Classes as labelled rows and keeps track of one selected row. The host sets the
 * selectable and iconVisible flags. On each bind, these flags decide whether the label is
 * highlighted for the selected position, and whether the side icon is shown in its minus or plus
 * form. selectItem changes the selection and redraws every row. Row and icon taps are reported
 * through the ItemClick listener, which must be set with setItemClickListener before any tap is
 * forwarded. Each label is built from the year, grade and name, plus a role suffix chosen from the
 * class's roles.
 */
package com.allalix.teacher.classmanager.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.hfs.repositories.teacher.entities.Classes
import com.allalix.teacher.R

class ClassListAdapter(context: Context, visible: Boolean) : BaseRecyclerAdapter<Classes>(context) {

    /**
     * Index of the highlighted row. The value -1 matches no position, so nothing is highlighted
     * until selectItem or setSelectedPosition sets a real index.
     */
    private var selectedPosition = -1
    /**
     * Starts from the constructor's visible flag. When true, rows are coloured by selection, and
     * the icon, if shown, uses the minus drawable.
     */
    private var selectable = visible
    private var iconVisible = false

    fun setIconVisible(visible: Boolean) {
        iconVisible = visible
    }

    fun setSelectable(selectable: Boolean) {
        this.selectable = selectable
    }

    fun getSelectedPosition(): Int{
        return selectedPosition
    }

    fun isSelectable(): Boolean{
        return selectable
    }

    fun isIconVisible(): Boolean{
        return iconVisible
    }

    /**
     * Changes the index without calling notifyDataSetChanged, so rows already on screen keep their
     * old colours until they are rebound. Use selectItem when the list must redraw.
     */
    fun setSelectedPosition(position: Int){
        selectedPosition = position
    }

    fun selectItem(position: Int){
        selectedPosition = position
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View = LayoutInflater.from(mContext).inflate(R.layout.view_class_item, viewGroup, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(myViewHolder, position)
        val c = getRawItem(position)
        val holder = myViewHolder as ItemViewHolder

        if (selectable) {
            if (position == selectedPosition) {
                holder.itemView.findViewById<TextView>(R.id.classTv).apply {
                    setTextColor(ContextCompat.getColor(mContext, R.color.c01))
                    setBackgroundResource(R.drawable.bg_class_item_select)
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.classTv).apply {
                    setTextColor(ContextCompat.getColor(mContext, R.color.b29))
                    setBackgroundResource(R.drawable.bg_class_item_unselect)
                }
            }

        }
        // Icon mode shows the icon and resets the label to the unselected style, which overrides
        // any highlight applied just above.
        if (iconVisible) {
            holder.itemView.findViewById<ImageView>(R.id.icon).apply {
                visibility = View.VISIBLE
                setImageResource(if (selectable) R.drawable.xznj_icon_minus else R.drawable.xznj_icon_plus)
            }
            holder.itemView.findViewById<TextView>(R.id.classTv).apply {
                setTextColor(ContextCompat.getColor(mContext, R.color.b29))
                setBackgroundResource(R.drawable.bg_class_item_unselect)
            }
        } else {
            holder.itemView.findViewById<ImageView>(R.id.icon).apply {
                visibility = View.GONE
            }
        }

        // Row taps are ignored while the icon is shown. Otherwise the listener gets the position
        // read at tap time through adapterPosition, which can differ from the bound position if
        // items have moved. A selectable list then moves the highlight to that position.
        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                if (itemClickListener != null && !isIconVisible()) {
                    itemClickListener?.onItemClick(myViewHolder.adapterPosition, c, isSelectable())
                    if (isSelectable()) {
                        selectItem(myViewHolder.adapterPosition)
                    }
                }
            }

        })
        // Icon taps use the two-argument callback and clear the selection without redrawing. The
        // selection is cleared even when no listener is set.
        holder.itemView.findViewById<ImageView>(R.id.icon).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                itemClickListener?.onItemClick(myViewHolder.adapterPosition, c)
                setSelectedPosition(-1)
            }

        })

        val cls = "学年" + c.year + "  "
        if (c.roles == null || c.roles?.size == 0) {
            holder.itemView.findViewById<TextView>(R.id.classTv)?.apply {
                text = cls + c.grade + "班级" + c.name
            }
        } else {
            // With exactly one role, or with role equal to 班主任, the suffix is the class's own
            // role. With two or more roles and any other role, the suffix is the fixed 任课老师 label.
            // For example, three roles with a role other than 班主任 give name + "-任课老师".
            if (c.role == "班主任" || c.roles?.size!! <= 1) {
                holder.itemView.findViewById<TextView>(R.id.classTv)?.apply {
                    text = cls + c.grade + "班级" + c.name + "-" + c.role
                }
            } else {
                holder.itemView.findViewById<TextView>(R.id.classTv)?.apply {
                    text = cls + c.grade + "班级" + c.name + "-" + "任课老师"
                }
            }
        }

    }

    private var itemClickListener: ItemClick? = null

    /**
     * The three-argument form serves row taps and also passes the current selectable flag. The
     * two-argument form serves icon taps.
     */
    interface ItemClick {
        fun onItemClick(position: Int, classes: Classes?, selectable: Boolean)
        fun onItemClick(position: Int, classes: Classes?)
    }

    fun setItemClickListener(itemClick: ItemClick) {
        this.itemClickListener = itemClick
    }

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

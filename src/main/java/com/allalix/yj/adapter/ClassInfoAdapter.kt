/*
 * Binds ClassInfo records to rows showing a class name, a teacher name and seven styled parts. The
 * parts, in the order they are set, are the left circle, line1, line2, the middle circle, line3,
 * line4 and the right circle. The status string decides how many of these parts, counted from the
 * left circle, take the b24 colour or shape, with the rest in c05. Status 0 or 1 styles only the
 * left circle b24, status 2 or 3 styles it through the middle circle, 4 styles all seven, and null
 * styles none. Every matched branch sets all seven parts, so a recycled row keeps no styling from
 * its previous item.
 */
package com.allalix.yj.adapter

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.allalix.common.base.BaseRecyclerAdapter
import com.allalix.hfs.repositories.yuejuan.entities.ClassInfo
import com.allalix.yj.R

class ClassInfoAdapter(context: Context) : BaseRecyclerAdapter<ClassInfo>(context) {
    /**
     * There is one view type and no header, so adapter positions map straight to data indexes.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext)
                .inflate(R.layout.layout_class_info_item, viewGroup, false))
    }

    override fun onBindViewHolder(myViewHolder: RecyclerView.ViewHolder, position: Int) {
        super.onBindViewHolder(myViewHolder, position)
        val myHolder = myViewHolder as ViewHolder
        // Position is used as is, since no header slot precedes the data.
        val item = getRawItem(position)
        val classNameTv: TextView = myHolder.itemView.findViewById(R.id.classNameTv)!!
        classNameTv.text = item.name

        val teacherNameTv: TextView = myHolder.itemView.findViewById(R.id.teacherNameTv)!!
        teacherNameTv.text = item.teacherName
        // A status that is neither null nor one of these strings matches no branch. The seven
        // parts then keep whatever styling this holder was given for its previous item.
        when (item.status) {
            "0", "1" -> {
                //蓝灰灰
                val leftCircleIv: ImageView = myHolder.itemView.findViewById(R.id.leftCircleIv)!!
                // The left circle's shape is set as its background, while the middle and right
                // circles take theirs as the image drawable.
                leftCircleIv.background = ContextCompat.getDrawable(mContext, R.drawable.circle_b24_shape)
                // Only the left circle is b24 in this branch; both lines and the remaining circles
                // stay c05.
                myHolder.itemView.findViewById<View>(R.id.line1)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c05))
                myHolder.itemView.findViewById<View>(R.id.line2)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c05))
                val middleCircleIv: ImageView = myHolder.itemView.findViewById(R.id.middleCircleIv)!!
                middleCircleIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_c05_shape))
                myHolder.itemView.findViewById<View>(R.id.line3)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c05))
                myHolder.itemView.findViewById<View>(R.id.line4)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c05))
                val rightCircleIv: ImageView = myHolder.itemView.findViewById(R.id.rightCircleIv)!!
                rightCircleIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_c05_shape))

            }
            "2", "3" -> {
                //蓝蓝灰
                val leftCircleIv: ImageView = myHolder.itemView.findViewById(R.id.leftCircleIv)!!
                leftCircleIv.background = ContextCompat.getDrawable(mContext, R.drawable.circle_b24_shape)
                // The first four parts, from the left circle through the middle circle, take b24,
                // and the last three take c05.
                myHolder.itemView.findViewById<View>(R.id.line1)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b24))
                myHolder.itemView.findViewById<View>(R.id.line2)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b24))
                val middleCircleIv: ImageView = myHolder.itemView.findViewById(R.id.middleCircleIv)!!
                middleCircleIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_b24_shape))
                myHolder.itemView.findViewById<View>(R.id.line3)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c05))
                myHolder.itemView.findViewById<View>(R.id.line4)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c05))
                val rightCircleIv: ImageView = myHolder.itemView.findViewById(R.id.rightCircleIv)!!
                rightCircleIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_c05_shape))
            }
            "4" -> {
                //蓝蓝蓝
                val leftCircleIv: ImageView = myHolder.itemView.findViewById(R.id.leftCircleIv)!!
                leftCircleIv.background = ContextCompat.getDrawable(mContext, R.drawable.circle_b24_shape)
                // All seven parts take b24 in this branch.
                myHolder.itemView.findViewById<View>(R.id.line1)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b24))
                myHolder.itemView.findViewById<View>(R.id.line2)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b24))
                val middleCircleIv: ImageView = myHolder.itemView.findViewById(R.id.middleCircleIv)!!
                middleCircleIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_b24_shape))
                myHolder.itemView.findViewById<View>(R.id.line3)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b24))
                myHolder.itemView.findViewById<View>(R.id.line4)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.b24))
                val rightCircleIv: ImageView = myHolder.itemView.findViewById(R.id.rightCircleIv)!!
                rightCircleIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_b24_shape))
            }
            null -> {
                //灰灰灰
                val leftCircleIv: ImageView = myHolder.itemView.findViewById(R.id.leftCircleIv)!!
                // A null status is the only case where the left circle takes the c05 shape; every
                // matched string status gives it the b24 shape.
                leftCircleIv.background = ContextCompat.getDrawable(mContext, R.drawable.circle_c05_shape)
                myHolder.itemView.findViewById<View>(R.id.line1)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c05))
                myHolder.itemView.findViewById<View>(R.id.line2)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c05))
                val middleCircleIv: ImageView = myHolder.itemView.findViewById(R.id.middleCircleIv)!!
                middleCircleIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_c05_shape))
                myHolder.itemView.findViewById<View>(R.id.line3)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c05))
                myHolder.itemView.findViewById<View>(R.id.line4)!!.setBackgroundColor(ContextCompat.getColor(mContext, R.color.c05))
                val rightCircleIv: ImageView = myHolder.itemView.findViewById(R.id.rightCircleIv)!!
                rightCircleIv.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.circle_c05_shape))
            }
        }
    }

    /**
     * Holds only the root view; each bind looks its children up again with findViewById.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view)
}

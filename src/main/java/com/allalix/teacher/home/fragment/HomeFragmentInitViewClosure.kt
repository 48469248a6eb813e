/*
 * Click handler that opens a dialog listing every entry of the fragment's roleAll so the user can
 * pick the current role. Each row is highlighted when it equals homeFragment.role. Picking a row
 * writes the role back to the fragment and to TeacherSp, redraws the list and closes the dialog.
 * The close icon only dismisses the dialog.
 */
package com.allalix.teacher.home.fragment

import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.hfs.cache.sharepreference.TeacherSp
import com.allalix.teacher.R
import com.allalix.utils.extensions.onClick
import com.allalix.yxdnaui.newCustomDialog

class HomeFragmentInitViewClosure (private val homeFragment: HomeFragment) : (View) -> Unit {
    override fun invoke(p1: View) {
        // If the fragment is not attached to an activity, no dialog is built or shown.
        homeFragment.activity?.newCustomDialog {
            val contentView = LayoutInflater.from(homeFragment.context).inflate(R.layout.layout_roles_choice, null, false)
            val rolesList = contentView.findViewById<RecyclerView>(R.id.tvRolesList)
            rolesList.layoutManager = LinearLayoutManager(rolesList.context)
            val adapter = object : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_role_name) {
                override fun convert(helper: BaseViewHolder, item: String) {
                    helper.setText(R.id.tvRole, item)
                    val v = helper.getView<TextView>(R.id.tvRole)
                    // An exact string match decides which row is drawn as selected. Each branch
                    // sets both background and text colour because RecyclerView rows are reused
                    // for other items.
                    if (item == homeFragment.role) {
                        v.setBackgroundResource(R.drawable.bg_class_item_select)
                        v.setTextColor(ContextCompat.getColor(mContext, R.color.c01))
                    } else {
                        v.setTextColor(ContextCompat.getColor(mContext, R.color.b29))
                        v.setBackgroundResource(R.drawable.bg_class_item_unselect)
                    }
                }
            }
            // A non-String item is ignored. Otherwise the role is stored in memory and in
            // TeacherSp first, then the list redraws with the new highlight and the dialog closes.
            adapter.setOnItemClickListener { adapter, _, position ->
                (adapter.getItem(position) as? String)?.let {
                    homeFragment.role = it
                    TeacherSp.setCurrentRole(it)
                    adapter.notifyDataSetChanged()
                    dialog.dismiss()
                }
            }
            adapter.setNewData(homeFragment.roleAll)
            rolesList.adapter = adapter
            val ivCloseDialog = contentView.findViewById<View>(R.id.ivClose)
            ivCloseDialog.onClick {
                dialog.dismiss()
            }
            setContentView(contentView)
        }?.show()
    }
}

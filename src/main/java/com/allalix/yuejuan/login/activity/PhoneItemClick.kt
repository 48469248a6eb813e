/*
 * Item-click listener for the phone list that stores the tapped row as the PhoneAdapter's
 * selection, which the confirm handler later reads.
 */
package com.allalix.yuejuan.login.activity

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

internal class PhoneItemClick(private val phoneAdapter: LoginActivity.PhoneAdapter) :
        BaseQuickAdapter.OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int) {
        val phone = adapter.getItem(position) as? String
        // A row whose item is not a String selects an empty string instead of throwing.
        phoneAdapter.selectPhone(phone ?: "")
    }
}

/*
 * Feeds a fixed list of fragments to a view pager, with the page count and tab titles both taken
 * from the optional title list.
 */
package com.allalix.teacher.course.recording.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.allalix.common.base.BaseFragment

class MyPagerAdapter(fm: FragmentManager, private val fragmentList: ArrayList<BaseFragment>,
                     private val titleList: ArrayList<String>?) : FragmentPagerAdapter(fm
) {

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        // A null title list gives zero pages, so no fragment is ever requested; otherwise
        // fragmentList must hold at least as many entries as titleList.
        return titleList?.size ?: 0
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return if (titleList != null) {
            titleList[position] ?: ""
        } else {
            ""
        }
    }
}

/*
 * Pages one progress fragment per block item of an exam, passing the exam id along with the item's
 * block id and mark mode. setData swaps the list and refreshes the pager; returning POSITION_NONE
 * from getItemPosition makes the pager discard and recreate every page on each refresh, so the
 * pages follow the latest list.
 */
package com.allalix.yj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.allalix.hfs.repositories.yuejuan.entities.BlockItemList;
import com.allalix.yj.fragment.ProgressFragment;

import java.util.List;

public class ProgressFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<BlockItemList.BlockItem> blockItems;

    /**
     * Set once at construction and shared by every page.
     */
    private long examId;

    public ProgressFragmentPagerAdapter(FragmentManager fm, long examId) {
        super(fm);
        this.examId = examId;
    }

    @Override
    public Fragment getItem(int position) {
        BlockItemList.BlockItem blockItem = blockItems.get(position);
        return ProgressFragment.newInstance(examId, blockItem.getBlockId(), blockItem.getMarkMode());
    }

    @Override
    public int getCount() {
        // A null or empty list gives no pages.
        return blockItems == null || blockItems.size() == 0 ? 0 : blockItems.size();
    }

    public void setData(List<BlockItemList.BlockItem> blockItems) {
        this.blockItems = blockItems;
        notifyDataSetChanged();
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}

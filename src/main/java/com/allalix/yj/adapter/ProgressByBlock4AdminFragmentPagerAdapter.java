/*
 * Pages one fragment per block of an exam, building each page from the exam id plus the block's id
 * and mode. setBlocks swaps the list and refreshes the pager, and because getItemPosition returns
 * POSITION_NONE, every existing page is discarded on refresh and rebuilt from the new list.
 */
package com.allalix.yj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.allalix.hfs.repositories.yuejuan.entities.BlockList4Tab;
import com.allalix.yj.fragment.ProgressByBlockFragment;

import java.util.List;

public class ProgressByBlock4AdminFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<BlockList4Tab> blocks;

    /**
     * Set once at construction and passed into every page that is created.
     */
    private long examId;

    public ProgressByBlock4AdminFragmentPagerAdapter(FragmentManager fm, long examId) {
        super(fm);
        this.examId = examId;
    }

    public void setBlocks(List<BlockList4Tab> blocks) {
        this.blocks = blocks;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null or empty list gives the pager no pages.
        return blocks == null || blocks.size() == 0 ? 0 : blocks.size();
    }

    @Override
    public Fragment getItem(int position) {
        BlockList4Tab block4Tab = blocks.get(position);
        return ProgressByBlockFragment.newInstance(examId, block4Tab.getId(), block4Tab.getMode());
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}

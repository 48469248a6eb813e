/*
 * Supplies a ViewPager with one MonitorDetailFragment per subjective block. Each fragment gets the
 * exam id and quality flag fixed at construction, plus that block's id and mark mode. The block
 * list arrives later through setData, which replaces it and refreshes the pager.
 */
package com.allalix.yj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockOverview;
import com.allalix.yj.fragment.MonitorDetailFragment;

import java.util.List;

public class MonitorBlockViewPagerAdapter extends FragmentPagerAdapter {

    private long examId;
    private boolean hasQuality;
    private List<MonitorBlockOverview.SubjectiveBlock> blocks;

    public MonitorBlockViewPagerAdapter(FragmentManager fm, long examId,boolean hasQuality) {
        super(fm);
        this.examId = examId;
        this.hasQuality = hasQuality;
    }

    @Override
    public Fragment getItem(int position) {
        MonitorBlockOverview.SubjectiveBlock subjectiveBlock = blocks.get(position);
        return MonitorDetailFragment.newInstance(examId, subjectiveBlock.getId(),hasQuality,subjectiveBlock.getMarkMode());
    }

    @Override
    public int getCount() {
        // Reports no pages until setData provides a non-empty list, so getItem never reads a null
        // list.
        if (blocks == null || blocks.size() == 0) {
            return 0;
        } else {
            return blocks.size();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, instead of
        // keeping fragments made from an older list.
        return POSITION_NONE;
    }

    public void setData(List<MonitorBlockOverview.SubjectiveBlock> blocks) {
        this.blocks = blocks;
        notifyDataSetChanged();
    }
}

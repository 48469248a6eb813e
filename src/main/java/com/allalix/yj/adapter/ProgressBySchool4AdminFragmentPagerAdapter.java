/*
 * Pages one fragment per school progress entry. Each page receives its entry serialized to a JSON
 * string through JsonUtils, not the object itself. setSchoolProgresses replaces the list and
 * refreshes the pager, rebuilding all pages because getItemPosition returns POSITION_NONE.
 * updateSchoolProgresses only replaces the list, so open pages keep their old data until the next
 * refresh or the next page creation.
 */
package com.allalix.yj.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;

import com.allalix.hfs.repositories.yuejuan.entities.SchoolItem4Progress;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.yj.fragment.ProgressBySchoolFragment;

import java.util.List;

public class ProgressBySchool4AdminFragmentPagerAdapter extends FragmentPagerAdapter {

    private List<SchoolItem4Progress.SchoolProgressBean> schoolProgresses;

    public ProgressBySchool4AdminFragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    public void setSchoolProgresses(List<SchoolItem4Progress.SchoolProgressBean> schoolProgresses) {
        this.schoolProgresses = schoolProgresses;
        notifyDataSetChanged();
    }

    /**
     * Makes no notify call, so the pager keeps its current page count and pages until something
     * else refreshes it.
     */
    public void updateSchoolProgresses(List<SchoolItem4Progress.SchoolProgressBean> schoolProgresses) {
        this.schoolProgresses = schoolProgresses;
    }

    @Override
    public int getCount() {
        return schoolProgresses == null || schoolProgresses.size() == 0 ? 0 : schoolProgresses.size();
    }

    @Override
    public Fragment getItem(int position) {
        SchoolItem4Progress.SchoolProgressBean schoolProgressBean = schoolProgresses.get(position);
        // The fragment gets only the JSON text taken at this moment, so later changes to the bean
        // do not reach a page that is already built.
        return ProgressBySchoolFragment.newInstance(JsonUtils.toJson(schoolProgressBean));
    }

    @Override
    public int getItemPosition(Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}

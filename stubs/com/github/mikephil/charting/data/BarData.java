// Stand-in for MPAndroidChart (com.github.PhilJay:MPAndroidChart, v3.x API), which is not served: the bar series of a
// bar chart, the width of a bar (in x units) and the grouping of series side by side.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

public class BarData extends ChartData<IBarDataSet> {
    private float mBarWidth = 0.85f;

    public BarData() {
        super();
    }

    public BarData(IBarDataSet... dataSets) {
        super(dataSets);
    }

    public BarData(List<IBarDataSet> dataSets) {
        super(dataSets);
    }

    public float getBarWidth() {
        return mBarWidth;
    }

    public void setBarWidth(float barWidth) {
        mBarWidth = barWidth;
    }

    /** Width in x units of one group: the group space plus, per data set, a bar and the space beside it. */
    public float getGroupWidth(float groupSpace, float barSpace) {
        return groupSpace + mDataSets.size() * (mBarWidth + barSpace);
    }

    /**
     * Puts the i-th bar of every data set side by side in group i: the groups start at fromX, one group width apart,
     * and each bar sits in its slot of bar width plus bar space, after half the group space.
     */
    public void groupBars(float fromX, float groupSpace, float barSpace) {
        if (mDataSets.size() <= 1) return;
        int groups = 0;
        for (IBarDataSet set : mDataSets) groups = Math.max(groups, set.getEntryCount());
        float groupWidth = getGroupWidth(groupSpace, barSpace);
        float slot = mBarWidth + barSpace;
        for (int i = 0; i < groups; i++) {
            float start = fromX + i * groupWidth + groupSpace / 2f;
            for (int j = 0; j < mDataSets.size(); j++) {
                IBarDataSet set = mDataSets.get(j);
                if (i < set.getEntryCount() && set.getEntryForIndex(i) != null) {
                    set.getEntryForIndex(i).setX(start + j * slot + slot / 2f);
                }
            }
        }
        notifyDataChanged();
    }
}

/*
 * Supplies ViewPager pages, one per MineScoreBean, each showing the name and score text followed
 * by a rank or score suffix. The inflated page view is also the key object handed back to the
 * pager.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allalix.teacher.R;

import java.util.List;

class SubPagerAdapter extends PagerAdapter {

    List<MineScoreBean> items;
    public SubPagerAdapter(List<MineScoreBean> items) {
        this.items = items;
    }

    @Override public int getCount() {
        return items.size();
    }

    /**
     * instantiateItem returns the page view itself as the key, so an identity comparison is
     * enough.
     */
    @Override public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the view that instantiateItem added, which the pager passes back as the object.
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_rank_analysis_score, container, false);
        TextView nameTv = (TextView) view.findViewById(R.id.nameTv);
        MineScoreBean item = items.get(position);
        String content = item.name + "：" + item.scoreText;
        // isRank picks the suffix: 名 for a rank, 分 for a score. A bean named A with scoreText 12
        // shows "A：12名" when it is a rank.
        nameTv.setText(item.isRank ? content + "名" : content + "分");
        container.addView(view);
        return view;
    }

}

/*
 * Supplies a ViewPager page per MineScoreBean, each showing the bean's title and value text
 * followed by a suffix that depends on isRank. Each page's view is itself the page key, so it is
 * added on creation, matched by identity and removed on destroy.
 */
package com.allalix.teacher.rankanalysis;

import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allalix.teacher.R;

import java.util.List;

class SubPagerAdapter extends PagerAdapter {
    List<MineScoreBean> mineScores;

    public SubPagerAdapter(List<MineScoreBean> mineScores) {
        this.mineScores = mineScores;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        // The page count follows the list size, so the list must be non-null.
        return mineScores.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.item_rank_analysis_score, container, false);
        TextView itemTv = (TextView) view.findViewById(R.id.nameTv);
        MineScoreBean scoreBean = mineScores.get(position);
        String title = scoreBean.title + "：" + scoreBean.valueText;
        // For title "A" and valueText "12", a rank gives "A：12名" and otherwise "A：12分".
        title = scoreBean.isRank ? title + "名" : title + "分";

        itemTv.setText(title);
        // The page must be added to the container here because the inflate call above did not
        // attach it.
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself, so identity comparison is enough.
        return view == object;
    }
}

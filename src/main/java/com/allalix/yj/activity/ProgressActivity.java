/*
 * Shows marking progress for one subject as swipeable pages with a matching tab strip, one tab and
 * one page per block item handed in through the intent. start packs the subject id, subject name
 * and block list into intent extras, and onCreate reads them back before building any views. The
 * pager is built before the tab strip. Tab selection and page swipes then drive each other: a
 * selected tab moves the pager, and a settled page selects its tab. Each tab's custom view is
 * restyled as it gains or loses selection.
 */
package com.allalix.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.view.tablayout.TabLayout;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItemList;
import com.allalix.yj.R;
import com.allalix.yj.adapter.ProgressFragmentPagerAdapter;

import java.io.Serializable;
import java.util.List;

public class ProgressActivity extends BaseActivity implements View.OnClickListener {
    private static final String KEY_SUBJECT_ID = "key_subject_id";
    private static final String KEY_SUBJECT_NAME = "key_subject_name";
    private static final String KEY_TITLE_LIST = "key_title_list";
    private ViewPager viewPager;
    private long subjectId;
    private String subjectName;
    private List<BlockItemList.BlockItem> titleList;
    private TabLayout tabLayout;
    private ProgressFragmentPagerAdapter adapter;


    /**
     * One tab is built per block item, in list order, so tab index i lines up with adapter page i.
     * A null or empty list adds no tabs at all.
     */
    private void addBlockTabs() {
        if (titleList != null && titleList.size() > 0) {
            for (int i = 0; i < titleList.size(); i++) {

                TabLayout.Tab tab = tabLayout.newTab();

                View titleView = LayoutInflater.from(this).inflate(R.layout.layout_progress_block_item, null);
                TextView name = titleView.findViewById(R.id.block_name_tv);
                ImageView indicator = titleView.findViewById(R.id.indicator_iv);
                name.setText(getTabTitle(titleList.get(i)));
                // Only the first tab starts in the selected colour with its indicator visible,
                // because page 0 is what the pager shows first. Later tabs keep the layout's
                // default look until the listener restyles them.
                if (i == 0) {
                    name.setTextColor(getResources().getColor(R.color.c01));
                    indicator.setVisibility(View.VISIBLE);
                }
                tab.setCustomView(titleView);
                tabLayout.addTab(tab);
            }
        }
    }

    private void readIntent() {
        Intent intent = getIntent();
        // A missing id extra yields 0. A missing name or list yields null, and a null list leaves
        // the screen without tabs.
        subjectId = intent.getLongExtra(KEY_SUBJECT_ID, 0);
        subjectName = intent.getStringExtra(KEY_SUBJECT_NAME);
        // The cast is unchecked, so the extra must hold a list of BlockItem exactly as start put
        // it in.
        titleList = (List<BlockItemList.BlockItem>) intent.getSerializableExtra(KEY_TITLE_LIST);
    }

    private void initTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        //设置tab所占的位置MODE_FIXED会有白边
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        // The listener restyles tab views and moves the pager. It also reaches viewPager, which
        // initViews creates before this method runs.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView name = view.findViewById(R.id.block_name_tv);
                    ImageView indicator = view.findViewById(R.id.indicator_iv);
                    name.setTextColor(getResources().getColor(R.color.c01));
                    indicator.setVisibility(View.VISIBLE);
                }
                // Moves the pager to the page with the same index as the chosen tab. That page
                // change calls back into onPageSelected, which selects this same tab again.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView name = view.findViewById(R.id.block_name_tv);
                    ImageView indicator = view.findViewById(R.id.indicator_iv);
                    name.setTextColor(getResources().getColor(R.color.b32));
                    indicator.setVisibility(View.GONE);
                }
            }
        });
        addBlockTabs();
    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(this);

        TextView subjectNameTV = (TextView) findViewById(R.id.subject_name_tv);
        subjectNameTV.setText("阅卷进度-" + subjectName);
        initViewPager();
        // The pager is set up first so that viewPager is already assigned when tab setup adds tabs
        // and selection events reach the tab listener.
        initTabLayout();
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the strip in step when the user swipes. The null check skips the select
                // when no tab exists at that index.
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter receives the same list the tabs are built from, so page count and tab count
        // agree.
        adapter = new ProgressFragmentPagerAdapter(getSupportFragmentManager(), subjectId);
        adapter.setData(titleList);
        // One page on each side of the current one stays alive off screen.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress);
        readIntent();
        initViews();
    }

    public static void start(Context context, long subjectId, String subjectName,
                             List<BlockItemList.BlockItem> titleList) {
        Intent intent = new Intent(context, ProgressActivity.class);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        // The cast compiles for any List, but at run time the list object must actually be
        // Serializable, or the cast throws before the activity starts.
        intent.putExtra(KEY_TITLE_LIST, (Serializable) titleList);
        context.startActivity(intent);
    }

    private String getTabTitle(BlockItemList.BlockItem item) {
        // For example, a block named "Q1" with mark mode 1 becomes "Q1(双评)".
        return item.getName() + "(" + getModeName(item.getMarkMode()) + ")";
    }

    /**
     * Mark modes 0 to 4 each have their own label. Any other value falls back to the same label as
     * mode 0.
     */
    private String getModeName(int mode) {
        switch (mode) {
            case 0:
                return "单评";
            case 1:
                return "双评";
            case 2:
                return "多评";
            case 3:
                return "部分双评";
            case 4:
                return "无仲裁多评";
            default:
                return "单评";
        }
    }


}

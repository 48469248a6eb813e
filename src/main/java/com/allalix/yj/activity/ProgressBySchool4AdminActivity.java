/*
 * Admin screen showing marking progress for a subject school by school, with one tab and one pager
 * page per school entry loaded through a presenter. onCreate takes subject name and id under the
 * block screen's keys and starts the first load when both are valid. The first result arrives in
 * showSchoolProgress, which builds the pager and then the tabs. Refreshes start when the page
 * fragment calls onRefresh. They return through showSchoolProgressResult, which updates the
 * adapter's data and gives the visible fragment its school's entry. currentPosition links the
 * pager listener to that refresh handling.
 */
package com.allalix.yj.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.umeng.EventUtils;
import com.allalix.common.view.DefaultView;
import com.allalix.common.view.tablayout.TabLayout;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.SchoolItem4Progress;
import com.allalix.yj.R;
import com.allalix.yj.adapter.ProgressBySchool4AdminFragmentPagerAdapter;
import com.allalix.yj.fragment.ProgressBySchoolFragment;
import com.allalix.yj.mvp.contract.Progress4AdminContract;
import com.allalix.yj.mvp.presenter.ProgressBySchool4AdminPresenter;

public class ProgressBySchool4AdminActivity extends BaseActivity implements View.OnClickListener,
        Progress4AdminContract.ProgressBySchool4AdminView,
        ProgressBySchoolFragment.refreshDataListener{

    private String subjectName;
    private long subjectId;
    private TabLayout tabLayout;
    private SchoolItem4Progress schoolItem;
    private ViewPager viewPager;
    private DefaultView noDataView;
    private ProgressBySchool4AdminFragmentPagerAdapter pagerAdapter;
    /**
     * Index of the page on screen, updated when a page is selected. Refresh results use it to pick
     * both the fragment and the school entry.
     */
    private int currentPosition = 0;
    private ProgressBySchool4AdminPresenter presenter;

    private void addSchoolTabs() {
        // Each null level is checked, so a missing or empty school list adds no tabs.
        if (schoolItem != null && schoolItem.getSchoolProgress() != null && schoolItem.getSchoolProgress().size() > 0) {
            for (int i = 0; i < schoolItem.getSchoolProgress().size(); i++) {

                TabLayout.Tab tab = tabLayout.newTab();

                View titleView = LayoutInflater.from(this).inflate(R.layout.layout_progress_block_item, null);
                TextView name = titleView.findViewById(R.id.block_name_tv);
                ImageView indicator = titleView.findViewById(R.id.indicator_iv);
                // Tabs show the full school name, without the length cap the block screen applies.
                name.setText(schoolItem.getSchoolProgress().get(i).getSchoolName());
                if (i == 0) {
                    name.setTextColor(getResources().getColor(R.color.c01));
                    indicator.setVisibility(View.VISIBLE);
                }
                tab.setCustomView(titleView);
                tabLayout.addTab(tab);
            }
        }
    }


    private void initTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        //设置tab所占的位置MODE_FIXED会有白边
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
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
        addSchoolTabs();
    }

    private void initViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        findViewById(R.id.jump_block_rl).setOnClickListener(this);
        TextView subjectNameTV = (TextView) findViewById(R.id.subject_name_tv);
        subjectNameTV.setText("学校进度-" + subjectName);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (tabLayout != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if (tab != null) {
                        tab.select();
                    }
                    // currentPosition changes only when tabLayout exists, so it stays 0 until the
                    // tabs have been built.
                    currentPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
       pagerAdapter = new ProgressBySchool4AdminFragmentPagerAdapter(
                getSupportFragmentManager());
        // schoolItem is non-null here because showSchoolProgress returns early on null before
        // calling this method.
        pagerAdapter.setSchoolProgresses(schoolItem.getSchoolProgress());
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);
    }


    private void loadProgress(boolean isRefresh) {
        // The presenter is created on the first load and reused for every refresh.
        if (presenter == null) {
            presenter = new ProgressBySchool4AdminPresenter(this);
        }
        // The first load passes false, and refreshes from the fragment pass true. The presenter
        // receives this flag along with the subject id.
        presenter.loadSchoolProgress(subjectId, isRefresh);
    }


    @Override
    public void showSchoolProgressError(YxHttpResult result) {
        noDataView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_rl) {
            finish();

        }
        if (i == R.id.jump_block_rl) {
            // The block screen opens on its first tab, then this screen reports the switch and
            // finishes.
            ProgressByBlock4AdminActivity.start(this, subjectName, subjectId, 0);
            EventUtils.reportEvent(getContext(), "yj_xxjd_Btkjd");
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_school_admin);
        noDataView = (DefaultView) findViewById(R.id.no_data_view);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            // The keys come from the block screen, which writes them when switching here.
            subjectName = bundle.getString(ProgressByBlock4AdminActivity.KEY_SUBJECT_NAME);
            subjectId = bundle.getLong(ProgressByBlock4AdminActivity.KEY_SUBJECT_ID);
            // Without a non-empty name and a non-zero id, no load is made and only the no-data
            // view shows.
            if (!TextUtils.isEmpty(subjectName) && 0 != subjectId) {
                initViews();
                loadProgress(false);
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        loadProgress(true);
    }

    @Override
    public void showSchoolProgressResult(YxHttpResult<SchoolItem4Progress> result) {
        this.schoolItem = result.getData();
        // An empty or missing refresh result changes no data. It only clears the visible
        // fragment's flags, and only once the pager adapter exists.
        if (schoolItem == null || schoolItem.getSchoolProgress() == null || schoolItem.getSchoolProgress().size() <= 0) {
            if (pagerAdapter != null) {
                getCurrentSchoolFragment().resetVisibilityFlags();
            }
            return;
        }
        // Fresh entries go to the adapter first, and then the fragment at currentPosition is
        // fetched.
        pagerAdapter.updateSchoolProgresses(schoolItem.getSchoolProgress());
        ProgressBySchoolFragment schoolFragment = getCurrentSchoolFragment();
        if (result.isSuccess()) {
            // On success the visible fragment gets the entry matching its page; for example,
            // currentPosition 2 gives the third school's entry.
            schoolFragment.setProgressBean(schoolItem.getSchoolProgress().get(currentPosition));
        } else {
            schoolFragment.resetVisibilityFlags();
        }
    }

    private ProgressBySchoolFragment getCurrentSchoolFragment() {
        // Gets the fragment for currentPosition from the adapter through instantiateItem and casts
        // it. Every page here is expected to be a ProgressBySchoolFragment.
        return (ProgressBySchoolFragment) pagerAdapter.instantiateItem(viewPager, currentPosition);
    }

    @Override
    public void showSchoolProgress(SchoolItem4Progress list) {
        // A null result shows the no-data view and returns before the pager or tabs are built.
        if (list == null) {
            noDataView.setVisibility(View.VISIBLE);
            return;
        } else {
            // A non-null result hides the no-data view even if its school list is empty.
            noDataView.setVisibility(View.GONE);
        }
        this.schoolItem = list;
        // The pager is built before the tabs, because the tab listener calls viewPager when tabs
        // are selected.
        initViewPager();
        initTabLayout();
    }
}

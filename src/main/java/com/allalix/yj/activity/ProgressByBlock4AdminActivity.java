/*
 * Admin screen showing marking progress per block for a subject, with block data fetched through a
 * presenter instead of passed in. onCreate reads subject name, id and a starting tab index from
 * the extras. Only when the name is non-empty and the id is non-zero does it set up the header and
 * start the load; otherwise it shows the no-data view. The presenter answers through showBlockTabs
 * or showBlockProgressError. showBlockTabs stores the list, builds the pager and then the tabs,
 * and finally moves both to the requested index. A one-image guide overlay is always set up, and a
 * stored flag decides whether it appears. The header switch button hands the same subject to the
 * school progress screen and closes this one.
 */
package com.allalix.yj.activity;

import android.content.Context;
import android.content.Intent;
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
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockList4Tab;
import com.allalix.yj.R;
import com.allalix.yj.adapter.GuideViewPagerAdapter;
import com.allalix.yj.adapter.ProgressByBlock4AdminFragmentPagerAdapter;
import com.allalix.yj.mvp.contract.Progress4AdminContract;
import com.allalix.yj.mvp.presenter.ProgressByBlock4AdminPresenter;

import java.util.List;

public class ProgressByBlock4AdminActivity extends BaseActivity implements View.OnClickListener, Progress4AdminContract.ProgressByBlock4AdminView {


    /**
     * These keys are public because the school progress screen reads and writes the same extras
     * with them.
     */
    public static final String KEY_SUBJECT_NAME = "key_subject_name";
    public static final String KEY_SUBJECT_ID = "key_subject_id";
    public static final String KEY_POSITION = "key_position";
    private ViewPager guideViewPager;
    private GuideViewPagerAdapter guideAdapter;

    private String subjectName;
    private long subjectId;
    /**
     * Tab and page index to open on, taken from the intent; it defaults to 0.
     */
    private int position;
    private TabLayout tabLayout;
    private List<BlockList4Tab> blocks;
    private ViewPager viewPager;
    private DefaultView noDataView;

    private void addBlockTabs() {
        if (blocks != null && blocks.size() > 0) {
            // Existing tabs are removed before rebuilding, so a second delivery of blocks does not
            // append duplicates.
            tabLayout.removeAllTabs();
            for (int i = 0; i < blocks.size(); i++) {

                TabLayout.Tab tab = tabLayout.newTab();

                View titleView = LayoutInflater.from(this).inflate(R.layout.layout_progress_block_item, null);
                TextView name = titleView.findViewById(R.id.block_name_tv);
                ImageView indicator = titleView.findViewById(R.id.indicator_iv);
                name.setText(getTabTitle(blocks.get(i)));
                // The first tab is styled as selected even when position points elsewhere.
                // Selecting the tab at position later restyles both through the listener.
                if (i == 0) {
                    name.setTextColor(getResources().getColor(R.color.c01));
                    indicator.setVisibility(View.VISIBLE);
                }
                tab.setCustomView(titleView);
                tabLayout.addTab(tab);
            }
        }
        // The tab at the requested index is looked up after all tabs exist. If none is found
        // there, the delayed select is skipped.
        final TabLayout.Tab tab = tabLayout.getTabAt(position);
        if (tab != null) {
            // The select runs 100 ms later, posted to the tab layout, instead of immediately. When
            // it runs, onTabSelected restyles that tab and moves the pager to it.
            tabLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tab.select();
                }
            }, 100);
        }
        // The pager is moved right away, independent of the delayed tab select. Its onPageSelected
        // also selects the matching tab.
        viewPager.setCurrentItem(position);
    }

    private void initGuideView() {
        guideViewPager = (ViewPager) findViewById(R.id.guide_view_pager);
        // 使用适配器
        guideAdapter = new GuideViewPagerAdapter(this);
        guideAdapter.setOnPagerItemClickListener(new GuideViewPagerAdapter.OnPagerItemClickListener() {
            @Override
            public void onNextPage(int page) {
                guideViewPager.setCurrentItem(page);
            }

            @Override
            public void dismiss() {
                guideViewPager.setVisibility(View.GONE);
            }
        });
        guideViewPager.setAdapter(guideAdapter);
        // The guide shows only while the stored flag says it has not been shown yet, and it uses a
        // single image.
        setGuideVisible(!CommonSp.isJumpSchoolProgressGuide(), new int[] {R.drawable.bootpage_img_ydyv});
    }

    private void loadBlockProgress() {
        // A new presenter is created for each load, with this activity as its view.
        ProgressByBlock4AdminPresenter presenter = new ProgressByBlock4AdminPresenter(this);
        presenter.loadAdminBlockProgress(subjectId);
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
        addBlockTabs();
    }

    private void initViews() {
        findViewById(R.id.back_rl).setOnClickListener(this);
        findViewById(R.id.jump_block_rl).setOnClickListener(this);
        TextView subjectNameTV = (TextView) findViewById(R.id.subject_name_tv);
        subjectNameTV.setText("题块进度-" + subjectName);
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The check is needed because initViewPager runs before initTabLayout, so a page
                // event could arrive while tabLayout is still unassigned.
                if (tabLayout != null) {
                    TabLayout.Tab tab = tabLayout.getTabAt(position);
                    if (tab != null) {
                        tab.select();
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter is given the same block list as the tabs, keeping page i and tab i for the
        // same block.
        ProgressByBlock4AdminFragmentPagerAdapter adapter = new ProgressByBlock4AdminFragmentPagerAdapter(
                getSupportFragmentManager(), subjectId);
        adapter.setBlocks(blocks);
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void showBlockProgressError(YxHttpResult result) {
        noDataView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBlockTabs(List<BlockList4Tab> list) {
        // An empty or null list shows the no-data view, but execution continues. The pager and tab
        // setup still run, and addBlockTabs then adds no tabs.
        if (list == null || list.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        }
        this.blocks = list;
        // Order matters here: the tab listener and addBlockTabs both call viewPager, so the pager
        // must exist before the tabs are built.
        initViewPager();
        initTabLayout();
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.back_rl) {
            finish();

        }
        if (i == R.id.jump_block_rl) {
            // The school screen reads the subject name and id under these same keys.
            Intent intent = new Intent(this, ProgressBySchool4AdminActivity.class);
            intent.putExtra(KEY_SUBJECT_NAME, subjectName);
            intent.putExtra(KEY_SUBJECT_ID, subjectId);
            startActivity(intent);
            // Reports the switch as an analytics event, then finishes, so switching back and forth
            // replaces the screen instead of stacking it.
            EventUtils.reportEvent(getContext(), "yj_tkjd_Bxxjd");
            finish();

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_progress_block_admin);
        noDataView = (DefaultView) findViewById(R.id.no_data_view);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            subjectName = bundle.getString(KEY_SUBJECT_NAME);
            subjectId = bundle.getLong(KEY_SUBJECT_ID);
            position = bundle.getInt(KEY_POSITION, 0);
            // Both a non-empty subject name and a non-zero id are required. Otherwise no request
            // is made and only the no-data view appears.
            if (!TextUtils.isEmpty(subjectName) && 0 != subjectId) {
                initViews();
                loadBlockProgress();
            } else {
                noDataView.setVisibility(View.VISIBLE);
            }
        } else {
            noDataView.setVisibility(View.VISIBLE);
        }

        // The guide is initialised on every path, including the no-data ones.
        initGuideView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public static void start(Context context, String subjectName, long subjectId, int position) {
        Intent intent = new Intent(context, ProgressByBlock4AdminActivity.class);
        intent.putExtra(KEY_SUBJECT_NAME, subjectName);
        intent.putExtra(KEY_SUBJECT_ID, subjectId);
        intent.putExtra(KEY_POSITION, position);
        context.startActivity(intent);
    }

    private String getTabTitle(BlockList4Tab item) {
        // Names over 10 characters are cut to their first 10 plus "...". For example, a
        // 14-character name keeps 10 characters, then "...", then "(" with the mode and ")".
        if (item.getName().length() > 10) {
            String tabName = item.getName().substring(0, 10) + "...";
            return tabName + "(" + item.getMode() + ")";
        }
        return item.getName() + "(" + item.getMode() + ")";
    }

    /**
     * 设置是否显示引导页
     */
    private void setGuideVisible(boolean isVisible, int[] guideDrawables) {
        // Showing the guide immediately records it as shown, so later launches pass false and skip
        // it.
        if (isVisible) {
            guideAdapter.setImages(guideDrawables);
            guideViewPager.setCurrentItem(0);
            guideViewPager.setVisibility(View.VISIBLE);
            CommonSp.markJumpSchoolProgressGuideShown();
        } else {
            // When not requested, the guide is hidden only if it is currently visible.
            if (guideViewPager.getVisibility() == View.VISIBLE) {
                guideViewPager.setVisibility(View.GONE);
            }
        }
    }
}

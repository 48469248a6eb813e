/*
 * Shows marking-quality pages for a list of subjective blocks, one ViewPager page per block, with
 * a custom-view tab for each. start packs the blocks and settings into the Intent, and onCreate
 * reads them back, builds the toolbar, pager and tabs, then jumps to the chosen block. The tab
 * listener and the page listener each select the other side, keeping tab and page in step. For the
 * "联考" exam scope, a MonitorSchoolPresenter also loads a school list, which showSchoolList stores
 * for getSchools to return.
 */
package com.allalix.yj.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.view.tablayout.TabLayout;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockOverview;
import com.allalix.hfs.repositories.yuejuan.entities.School;
import com.allalix.yj.R;
import com.allalix.yj.adapter.MonitorBlockViewPagerAdapter;
import com.allalix.yj.mvp.contract.MonitorSchoolContact;
import com.allalix.yj.mvp.presenter.MonitorSchoolPresenter;

import java.io.Serializable;
import java.util.List;

public class MonitorDetailActivity extends BaseActivity implements MonitorSchoolContact.View {

    /**
     * Keys private to this class, so callers must go through start to fill them.
     */
    private static final String EXTRA_ITEM_LIST = "key_item_list";
    private static final String EXTRA_ITEM_POSITION = "key_item_position";
    private static final String EXTRA_ITEM_SUBJECT_ID = "key_item_subject_id";
    private static final String EXTRA_EXAM_SCOPE = "key_exam_scope";
    private static final String EXTRA_SUBJECT_NAME = "key_subject_name";
    private static final String EXTRA_MONITOR_PERMISSION = "key_monitor_permission";
    private static final String EXTRA_IS_BLOCK_LEADER = "KEY_IS_BLOCK_LEADER";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private MonitorBlockViewPagerAdapter pagerAdapter;
    private List<MonitorBlockOverview.SubjectiveBlock> subjectiveBlocks;
    private long subjectId;
    private int initialPosition;
    private String examScope;
    private String subjectName;
    private String monitorPermission;
    private List<School> schools;
    private boolean isBlockLeader;// 是否是本块的块长

    private void initTabs() {
        // Creates one tab per block, in list order. The first tab is given the same highlight
        // color and visible indicator that onTabSelected applies, and the others keep the layout's
        // defaults. A null or empty list adds no tabs.
        if (subjectiveBlocks != null && subjectiveBlocks.size() > 0) {
            for (int i = 0; i < subjectiveBlocks.size(); ++i) {
                TabLayout.Tab tab = tabLayout.newTab();
                View view = LayoutInflater.from(this).inflate(R.layout.layout_progress_block_item,
                        null);
                TextView tvBlockName = view.findViewById(R.id.block_name_tv);
                ImageView ivIndicator = view.findViewById(R.id.indicator_iv);
                tvBlockName.setText(buildTabTitle(subjectiveBlocks.get(i)));

                if (i == 0) {
                    tvBlockName.setTextColor(getResources().getColor(R.color.c01));
                    ivIndicator.setVisibility(View.VISIBLE);
                }
                tab.setCustomView(view);
                tabLayout.addTab(tab);
            }
        }
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        // Unchecked cast of the list that start stored. It is null when the extra is missing.
        subjectiveBlocks = (List<MonitorBlockOverview.SubjectiveBlock>) intent.getSerializableExtra(EXTRA_ITEM_LIST);
        initialPosition = intent.getIntExtra(EXTRA_ITEM_POSITION, 0);
        subjectId = intent.getLongExtra(EXTRA_ITEM_SUBJECT_ID, 0);
        examScope = intent.getStringExtra(EXTRA_EXAM_SCOPE);
        subjectName = intent.getStringExtra(EXTRA_SUBJECT_NAME);
        monitorPermission = intent.getStringExtra(EXTRA_MONITOR_PERMISSION);
        isBlockLeader = intent.getBooleanExtra(EXTRA_IS_BLOCK_LEADER, false);
    }

    private boolean hasMonitorPermission() {
        // Only the strings "1", "2" and "3" grant monitor permission. null or any other value
        // denies it.
        return "1".equals(monitorPermission) || "2".equals(monitorPermission) || "3".equals(monitorPermission);
    }

    private void loadInitialState() {
        // Moving the pager fires onPageSelected, which selects the matching tab.
        viewPager.setCurrentItem(initialPosition);
        // When the start position is 3 or more, a second tab select is posted 50 ms later, after
        // the current layout pass. A null check covers a position beyond the last tab.
        if (initialPosition >= 3) {
            new Handler().postDelayed(() -> {
                TabLayout.Tab tab = tabLayout.getTabAt(initialPosition);
                if (tab != null) {
                    tab.select();
                }
            }, 50);
        }

        // The school list is requested only for the "联考" scope. A failure is ignored, so
        // getSchools then stays null.
        if (TextUtils.equals("联考", examScope)) {
            MonitorSchoolPresenter presenter = new MonitorSchoolPresenter(this);
            presenter.loadMonitorSchoolList(subjectId);
        }
    }

    private void initTabLayout() {
        tabLayout = findViewById(R.id.tabLayout);
        tabLayout.setTabMode(0);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tvBlockName = view.findViewById(R.id.block_name_tv);
                    ImageView ivIndicator = view.findViewById(R.id.indicator_iv);
                    tvBlockName.setTextColor(getResources().getColor(R.color.c01));
                    ivIndicator.setVisibility(View.VISIBLE);
                }

                // Turns a tab tap into a page change. The page listener then selects the same tab
                // again, and that case fires onTabReselected, which does nothing.
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    TextView tvBlockName = view.findViewById(R.id.block_name_tv);
                    ImageView ivIndicator = view.findViewById(R.id.indicator_iv);
                    // Unselected tabs return to the b32 color with the indicator hidden, undoing
                    // what onTabSelected applied.
                    tvBlockName.setTextColor(getResources().getColor(R.color.b32));
                    ivIndicator.setVisibility(View.GONE);
                }
            }
        });
        initTabs();
    }

    private void initToolbar() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.subject_name_tv)).setText("阅卷质量-" + subjectName);
    }

    private void initViews() {
        initToolbar();
        initViewPager();
        initTabLayout();
    }

    private void initViewPager() {
        viewPager = findViewById(R.id.viewpager);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Turns a swipe into a tab selection, which runs the styling in onTabSelected and
                // onTabUnselected.
                TabLayout.Tab tab = tabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The adapter's flag is true only for the "联考" scope when the user has monitor permission
        // or is this block's leader.
        pagerAdapter = new MonitorBlockViewPagerAdapter(getHostFragmentManager(), subjectId,
                TextUtils.equals("联考", examScope) && (hasMonitorPermission() || isBlockLeader));
        pagerAdapter.setData(subjectiveBlocks);
        // Keeps one page on each side of the current page alive while swiping.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(pagerAdapter);

    }

    /**
     * Returns null until the school list has loaded, and always for scopes other than "联考".
     */
    public List<School> getSchools() {
        return schools;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monitor_detail);
        readIntentExtras();
        initViews();
        loadInitialState();
    }

    @Override
    public void showSchoolList(List<School> schools) {
        this.schools = schools;
    }

    @Override
    public void showSchoolError(YxHttpResult yxHttpResult) {

    }

    /**
     * With an empty group name, name "17" and mark mode 1, the title is "17(双评)". With group name
     * "G", it is "G(17 双评)".
     */
    private String buildTabTitle(MonitorBlockOverview.SubjectiveBlock subjectiveBlock) {
        String groupName = subjectiveBlock.getGroupName();
        if (TextUtils.isEmpty(groupName)) {
            return subjectiveBlock.getName() + "(" + getMarkModeName(subjectiveBlock.getMarkMode()) + ")";
        } else {
            return groupName + "("
                    + subjectiveBlock.getName() + " " + getMarkModeName(subjectiveBlock.getMarkMode())
                    + ")";
        }
    }

    public static void start(Context context, List<MonitorBlockOverview.SubjectiveBlock> subjectiveBlocks,
                             long subjectId, int selectPosition, String examScope, String subjectName, String monitorPermission,
                             boolean isBlockLeader) {
        Intent intent = new Intent(context, MonitorDetailActivity.class);
        // The list is cast to Serializable, so a list type that does not implement it throws
        // ClassCastException here.
        intent.putExtra(EXTRA_ITEM_LIST, (Serializable) subjectiveBlocks);
        intent.putExtra(EXTRA_ITEM_SUBJECT_ID, subjectId);
        intent.putExtra(EXTRA_ITEM_POSITION, selectPosition);
        intent.putExtra(EXTRA_EXAM_SCOPE, examScope);
        intent.putExtra(EXTRA_SUBJECT_NAME, subjectName);
        intent.putExtra(EXTRA_MONITOR_PERMISSION, monitorPermission);
        intent.putExtra(EXTRA_IS_BLOCK_LEADER, isBlockLeader);
        context.startActivity(intent);
    }

    /**
     * default shares the branch of case 0, so any mode outside 0–4, such as 7 or -1, is named
     * "单评".
     */
    private String getMarkModeName(int markMode) {
        switch (markMode) {
            default:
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
        }
    }
}

/*
 * Shows the marking blocks of one subject in a pull-to-refresh list, driven by BlockListPresenter
 * through the BlockListView callbacks. onCreate reads the extras, builds the views and presenter,
 * and starts an automatic refresh. Each refresh calls loadData, which asks the presenter to update
 * block status and then reload the list. showBlockList copies the result into blockItems for the
 * progress screen and gives the adapter a group-ordered list. progressEnabled, set by the status
 * callbacks, decides whether the progress icon opens ProgressActivity or only shows a toast.
 */
package com.allalix.yj.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.umeng.EventUtils;
import com.allalix.common.view.DefaultView;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItemList;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormal;
import com.allalix.yj.R;
import com.allalix.yj.adapter.BlockListAdapter;
import com.allalix.yj.adapter.GuideViewPagerAdapter;
import com.allalix.yj.mvp.contract.BlockListContract;
import com.allalix.yj.mvp.presenter.BlockListPresenter;
import com.allalix.yj.task.NewTaskDataSource;

import java.util.ArrayList;
import java.util.List;

public class BlockItemListActivity extends BaseActivity implements View.OnClickListener,
        BlockListContract.BlockListView {

    /**
     * Intent extra keys a caller must fill. A missing subject id reads as 0, a missing abnormal
     * flag as false, and missing names as null.
     */
    public static final String EXTRA_EXAM_NAME = "key_exam_name";
    public static final String EXTRA_SUBJECT_NAME = "key_subject_name";
    public static final String EXTRA_SUBJECT_ID = "key_subject_id";
    public static final String EXTRA_IS_ABNORMAL = "key_is_abnormal";
    /**
     * Request code that screens started from here can return with RESULT_OK to trigger a reload in
     * onActivityResult.
     */
    public static final int REQUEST_REFRESH = 10001;

    private long subjectId;
    private String examName;
    private String subjectName;
    private boolean isAbnormal;

    private RecyclerView recyclerView;
    private BlockListAdapter blockListAdapter;
    private BlockListPresenter presenter;
    private SmartRefreshLayout refreshLayout;

    private DefaultView noDataView;
    private ViewPager guideViewPager;
    private GuideViewPagerAdapter guidePagerAdapter;

    private ImageView progressIv;

    /**
     * Set true by showBlockRefreshComplete and false by showBlockError. It stays false until the
     * first status update succeeds, so early taps on the progress icon only show a toast.
     */
    private boolean progressEnabled;
    /**
     * Created on first fill and cleared, not replaced, on later fills. It is passed to
     * ProgressActivity and stays null until a list has arrived.
     */
    private List<BlockItemList.BlockItem> blockItems;

    private void readIntentExtras() {
        Intent intent = getIntent();
        examName = intent.getStringExtra(EXTRA_EXAM_NAME);
        subjectId = intent.getLongExtra(EXTRA_SUBJECT_ID, 0);
        subjectName = intent.getStringExtra(EXTRA_SUBJECT_NAME);
        isAbnormal = intent.getBooleanExtra(EXTRA_IS_ABNORMAL, false);
    }

    /**
     * refreshLayout must already exist, so this runs after initViews. autoRefresh fires the
     * refresh listener, which calls loadData and so needs presenter, which is why presenter is
     * assigned first.
     */
    private void initPresenter() {
        presenter = new BlockListPresenter(this);
        refreshLayout.autoRefresh();
    }

    private void initGuideView() {
        guideViewPager = findViewById(R.id.guide_view_pager);
        guidePagerAdapter = new GuideViewPagerAdapter(this);
        guidePagerAdapter.setOnPagerItemClickListener(new GuideViewPagerAdapter.OnPagerItemClickListener() {
            @Override
            public void onNextPage(int index) {
                guideViewPager.setCurrentItem(index);
            }

            @Override
            public void dismiss() {
                guideViewPager.setVisibility(View.GONE);
            }
        });
        guideViewPager.setAdapter(guidePagerAdapter);
        // Shows the guide only while the shared-preference flag says it has not yet been shown.
        showGuide(!CommonSp.isBlockItemProgressGuide(), new int[]{R.drawable.bootpage_img_ydyr});

    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());

        ((TextView) findViewById(R.id.subject_name_tv)).setText("(" + subjectName + ")");
        ((TextView) findViewById(R.id.exam_name_tv)).setText(examName);

        recyclerView = findViewById(R.id.block_list_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets the same subject, exam and abnormal-mode values, so the rows it opens
        // can carry them on.
        blockListAdapter = new BlockListAdapter(this, subjectId, examName, subjectName, isAbnormal);
        blockListAdapter.setAbnormalButtonClick(new BlockListAdapter.OnAbnormalButtonClick() {
            @Override
            public void onRejectAbnormal(long blockId, long itemId, RejectAbnormal rejectAbnormal) {
                // The adapter only reports the reject action. The presenter makes the request, and
                // its result comes back through the view callbacks.
                presenter.rejectAbnormalBlock(blockId, itemId, rejectAbnormal);
            }
        });
        noDataView = findViewById(R.id.no_data_view);
        // The empty-state view goes in as the adapter's header rather than as a separate view.
        blockListAdapter.setHeaderView(noDataView);
        recyclerView.setAdapter(blockListAdapter);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        // Only pull-down refresh is used; the whole list arrives in one response.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(refreshLayoutParam -> loadData());

        progressIv = findViewById(R.id.progress_iv);
        // INVISIBLE rather than GONE, so the icon is hidden in abnormal mode but the toolbar
        // layout keeps its space.
        progressIv.setVisibility(isAbnormal?View.INVISIBLE:View.VISIBLE);
        progressIv.setOnClickListener(this);

    }

    /**
     * Sends two requests, a status update and a list reload. Their results arrive separately
     * through showBlockRefreshComplete or showBlockError, and through showBlockList or
     * showBlockListError.
     */
    private void loadData() {
        presenter.updateBlockStatus(subjectId, isAbnormal);
        presenter.loadBlockList(subjectId);
    }

    /**
     * Flattens the five block groups in a fixed order: single, double, part-double, multi, then
     * multi without final. Null data leaves the previous contents untouched. Null or empty groups
     * are skipped.
     */
    private void fillBlockItems(BlockItemList data) {
        if (data == null) {
            return;
        }
        if (blockItems == null) {
            blockItems = new ArrayList<>();
        } else {
            blockItems.clear();
        }

        List<BlockItemList.BlockItem> list = data.getSingleBlocks();
        if (list != null && list.size() > 0) {
            blockItems.addAll(list);
        }

        list = data.getDoubleBlocks();
        if (list != null && list.size() > 0) {
            blockItems.addAll(list);
        }

        list = data.getPartDoubleBlocks();
        if (list != null && list.size() > 0) {
            blockItems.addAll(list);
        }

        list = data.getMultiBlocks();
        if (list != null && list.size() > 0) {
            blockItems.addAll(list);
        }

        list = data.getMultiNoFinalBlocks();
        if (list != null && list.size() > 0) {
            blockItems.addAll(list);
        }
    }

    @Override
    public void showBlockEmpty() {
        // An empty block result runs both requests again, not just the list load.
        loadData();
    }

    @Override
    public void showBlockError() {
        progressEnabled = false;
    }

    @Override
    public void showBlockList(BlockItemList blocks) {
        // Both calls read the same BlockItem objects, so the first and last flags that
        // buildAdapterList sets also show up on the items stored in blockItems.
        fillBlockItems(blocks);
        blockListAdapter.setItems(buildAdapterList(blocks));
        // finishRefresh runs only while the layout is refreshing, since a list can also arrive
        // from onActivityResult or showBlockEmpty with no pull in progress.
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showBlockRefreshComplete() {
        progressEnabled = true;
    }


    @Override
    public void showBlockListError(YxHttpResult yxHttpResult) {

        // The cast chooses the List overload of setItems. Passing null empties the list.
        blockListAdapter.setItems((List<BlockItemList.BlockItem>) null);
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }

        // Only a YJ code of -1000 shows the server message. Any other error just empties the list
        // and ends the refresh.
        if (yxHttpResult.getYJCode() == -1000) {
            toast(yxHttpResult.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only when the result is RESULT_OK and the request code is
        // REQUEST_REFRESH; any other result is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_REFRESH) {
                loadData();
            }
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.progress_iv) {
            EventUtils.reportEvent(this, "yj_tklb_Byjjd");
            // The tap is reported either way, but ProgressActivity opens only after a successful
            // status update.
            if (progressEnabled) {
                ProgressActivity.start(this, subjectId, subjectName, blockItems);
            } else {
                toast(getString(R.string.progress_hide));
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_block_item_list);
        // Order matters: the extras feed initViews and the adapter, and initViews creates
        // refreshLayout, which initPresenter uses.
        readIntentExtras();
        initViews();
        initPresenter();
        initGuideView();

        EventUtils.reportEvent(this, "yj_tklb_Ptklb");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the shared task cache each time the screen resumes, but only when it holds
        // something.
        if (!NewTaskDataSource.getInstance().isCacheEmpty()) {
            NewTaskDataSource.getInstance().clearAllTasks();
        }

    }

    /**
     * Builds the adapter list in the same group order as fillBlockItems and flags each group's
     * first and last items. For example, a single group of 3 flags item 0 as first and item 2 as
     * last, while a group of 1 has one item flagged both. Null data returns null, and the flags
     * are never cleared, so a reused object keeps them.
     */
    private List<BlockItemList.BlockItem> buildAdapterList(BlockItemList data) {
        if (data == null) {
            return null;
        }

        List<BlockItemList.BlockItem> blockItems = new ArrayList<>();
        List<BlockItemList.BlockItem> list = data.getSingleBlocks();
        if (list != null && list.size() > 0) {
            list.get(0).setFirst(true);
            list.get(list.size() - 1).setLast(true);
            blockItems.addAll(list);
        }

        list = data.getDoubleBlocks();
        if (list != null && list.size() > 0) {
            list.get(0).setFirst(true);
            list.get(list.size() - 1).setLast(true);
            blockItems.addAll(list);
        }

        list = data.getPartDoubleBlocks();
        if (list != null && list.size() > 0) {
            list.get(0).setFirst(true);
            list.get(list.size() - 1).setLast(true);
            blockItems.addAll(list);
        }

        list = data.getMultiBlocks();
        if (list != null && list.size() > 0) {
            list.get(0).setFirst(true);
            list.get(list.size() - 1).setLast(true);
            blockItems.addAll(list);
        }

        list = data.getMultiNoFinalBlocks();
        if (list != null && list.size() > 0) {
            list.get(0).setFirst(true);
            list.get(list.size() - 1).setLast(true);
            blockItems.addAll(list);
        }

        return blockItems;
    }

    /**
     * Records the guide as shown as soon as it is displayed, so later launches skip it even if the
     * user never pages through. With show false, an open guide is hidden.
     */
    private void showGuide(boolean show, int[] images) {
        if (show) {
            guidePagerAdapter.setImages(images);
            guideViewPager.setCurrentItem(0);
            guideViewPager.setVisibility(View.VISIBLE);
            CommonSp.markBlockItemProgressGuideShown();
        } else if (guideViewPager.getVisibility() == View.VISIBLE) {
            guideViewPager.setVisibility(View.GONE);
        }
    }

}

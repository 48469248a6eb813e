/*
 * Lists the blocks passed in the launching intent on the left and shows progress details for the
 * selected block in a ProgressFragment on the right. Selecting a row, or calling reloadSelected,
 * runs loadProgress for that index, which asks ProgressDetailTask for the block's detail by
 * subject id and block id. ProgressCallback closes the progress dialog when the request finishes.
 * A continuation on the UI thread then passes the result data to the fragment and clears its
 * refreshing state. selectedIndex is the state these paths share.
 */
package com.allalix.yuejuan.homepage;

import android.os.Bundle;
import android.support.percent.PercentRelativeLayout;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import bolts.Continuation;
import bolts.Task;

import com.allalix.yuejuan.App;
import com.allalix.yuejuan.BaseActivity;
import com.allalix.yuejuan.R;
import com.allalix.yuejuan.adapter.BlockListAdapter2;
import com.allalix.yuejuan.adapter.BlockListItem;
import com.allalix.yuejuan.bean.ProgressDetailResult;
import com.allalix.yuejuan.fragment.ProgressFragment;
import com.allalix.yuejuan.net.ApiCallback;
import com.allalix.yuejuan.task.ProgressDetailTask;
import com.allalix.yuejuan.util.Logger;

import java.io.Serializable;
import java.util.List;

/**
 * 阅卷统计Activity
 */
public class ProgressShowActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Intent extra key under which the caller passes a serializable List of BlockListItem.
     */
    public static final String KEY_BLOCK_LIST = "key_block_list";
    private LinearLayout titleBackLayout;
    private TextView titleBackText;
    private ListView blockListView;
    private TextView emptyText;

    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;
    private PercentRelativeLayout rightContainer;
    private ProgressFragment progressFragment;

    private BlockListAdapter2 blockListAdapter;
    private ProgressDetailTask progressTask = new ProgressDetailTask();
    private List<BlockListItem> blockList;

    /**
     * Index in blockList of the block being shown; reloadSelected fetches this same block again.
     */
    private int selectedIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (App.getInstance().isTablet())
        {
            setContentView(R.layout.activity_progress_show);
        }
        else
        {
            setContentView(R.layout.mobile_activity_progress_show);
        }
        Serializable serializable = getIntent().getSerializableExtra(KEY_BLOCK_LIST);
        // If the extra is missing or not a List, blockList stays null and loadProgress does
        // nothing.
        if (serializable instanceof List) {
            blockList = (List<BlockListItem>) serializable;
            Logger.info("ProgressShowActivity", "mLeftBlockListData 大小 == " + blockList.size());
        }

        fragmentManager = getSupportFragmentManager();

        initViews();
    }

    private void initViews() {
        titleBackLayout = (LinearLayout) findViewById(R.id.progress_show_title_back_ll);
        titleBackText = (TextView) findViewById(R.id.progress_show_title_back_tv);

        titleBackLayout.setOnClickListener(this);
        titleBackText.setOnClickListener(this);

        blockListView = (ListView) findViewById(R.id.progress_show_left_block_list);
        blockListView.setOnItemClickListener(this);
        emptyText = (TextView) findViewById(R.id.progress_show_left_block_list_empty_tv);
        blockListView.setEmptyView(emptyText);

        // Starts the request for the first block, and the adapter's selection is also set to index
        // 0 so the highlighted row matches.
        loadProgress(0);

        blockListAdapter = new BlockListAdapter2(this);
        blockListAdapter.setData(blockList);
        blockListView.setAdapter(blockListAdapter);
        blockListView.setOnItemClickListener(this);
        blockListAdapter.setSelectedIndex(0);

        rightContainer = (PercentRelativeLayout) findViewById(R.id.progress_show_right_container);

        fragmentTransaction = fragmentManager.beginTransaction();
        // Created with null, so the fragment starts without data until the first loadProgress
        // result arrives.
        progressFragment = ProgressFragment.newInstance(null);

        fragmentTransaction.a(R.id.progress_show_right_container, progressFragment);
        fragmentTransaction.h();
    }

    private void loadProgress(int position) {
        // Protects against a missing list and out-of-range positions; for example, with 3 blocks,
        // position 3 returns with no request and no progress dialog.
        if (blockList == null || position >= blockList.size()) {
            return;
        }
        showProgressDialog("加载中，请稍后...");
        // The subject id and block id both come from the same list entry, so the request always
        // matches the chosen row.
        progressTask.fetchDetail(blockList.get(position).getSubjectId(), blockList.get(position).getId(),
                new ProgressCallback())
                .a(new Continuation<ProgressDetailResult, Object>() {
                    @Override
                    public Object then(Task<ProgressDetailResult> task) throws Exception {
                        ProgressDetailResult result = task.getResult();
                        // A null result keeps the fragment's previous data, but the refreshing
                        // state is still cleared below.
                        if (result != null) {
                            progressFragment.setData(result.getData());
                        }
                        if (progressFragment.getRefreshLayout().isRefreshing()) {
                            progressFragment.getRefreshLayout().setRefreshing(false);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The index is saved before loading so that reloadSelected later refreshes the row that
        // was tapped.
        selectedIndex = position;
        blockListAdapter.setSelectedIndex(position);
        loadProgress(selectedIndex);
    }

    @Override
    public void onClick(View v) {
        // The back layout and its text both close the screen, so taps on either view behave the
        // same.
        switch (v.getId()) {
            case R.id.progress_show_title_back_ll:
            case R.id.progress_show_title_back_tv:
                finish();
                break;
        }
    }

    /**
     * Reloads the current block without changing the selection, which the list adapter keeps.
     */
    public void reloadSelected() {
        loadProgress(selectedIndex);
    }

    /**
     * Only onFinish is overridden, so the progress dialog closes whatever the response; the data
     * itself arrives through the task's continuation.
     */
    private class ProgressCallback extends ApiCallback {
        @Override
        public void onFinish() {
            super.onFinish();
            dismissProgressDialog();
        }
    }

}

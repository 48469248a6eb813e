/*
 * Shows the blocks of one exam task in a pull-to-refresh RecyclerView. onCreate reads the
 * ExamTaskItem and the finished flag from the Intent, and only when an item is present does
 * initViews bind the views and call loadBlocks. loadBlocks asks BlockTaskLoader for the exam's
 * block list, and its continuation copies the result into blockItems, the list that both the
 * adapter and the progress screen read. Either ApiCallback's onSuccess posts MSG_LOAD_DONE so the
 * adapter may show its empty view. A pull to refresh, or an OK result for REQUEST_REFRESH_LIST,
 * runs loadBlocks again.
 */
package com.allalix.yuejuan.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import bolts.Continuation;
import bolts.Task;

import com.squareup.okhttp.v;
import com.allalix.yuejuan.App;
import com.allalix.yuejuan.BaseActivity;
import com.allalix.yuejuan.R;
import com.allalix.yuejuan.adapter.BlockListAdapter;
import com.allalix.yuejuan.adapter.BlockListItem;
import com.allalix.yuejuan.adapter.ExamTaskItem;
import com.allalix.yuejuan.net.ApiCallback;
import com.allalix.yuejuan.task.BlockTaskLoader;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 阅卷任务题目列表Activity
 */
public class BlockListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = "BlockListActivity";

    public static final String EXTRA_EXAM_ITEM = "key_exam_item";
    /**
     * An activity started for result with this request code that returns RESULT_OK makes
     * onActivityResult reload the block list.
     */
    public static final int REQUEST_REFRESH_LIST = 10001;

    /**
     * Boolean extra, false when absent; when true, an empty result shows the block_list_finished
     * text instead of no_data.
     */
    public static final String EXTRA_EXAM_FINISHED = "key_exam_finished";

    private static final int MSG_LOAD_DONE = 100001;

    /**
     * Stays null until a non-empty result arrives, then is cleared and refilled in place, so the
     * adapter and the progress screen share one list object.
     */
    private List<BlockListItem> blockItems;

    private ExamTaskItem examItem;

    private RecyclerView recyclerView;

    private BlockListAdapter adapter;

    private LinearLayout titleBackLayout;

    private TextView titleBackText;
    private TextView titleNameText;
    private TextView titleProgressText;

    private TextView emptyText;

    private ImageView networkErrorImage;

    private SwipeRefreshLayout refreshLayout;

    private BlockTaskLoader blockTaskLoader = new BlockTaskLoader();

    private boolean examFinished;

    /**
     * Created with the no-argument constructor during activity construction, so it runs
     * handleMessage on the main looper; MSG_LOAD_DONE only turns on the adapter's empty view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_LOAD_DONE:
                    adapter.setShowEmptyView(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // initViews looks up one set of ids for both layouts, so each layout must declare all of
        // them.
        if(App.getInstance().isTablet()) {
            setContentView(R.layout.activity_block_list);
        } else {
            setContentView(R.layout.mobile_activity_block_list);
        }

        Intent intent = getIntent();
        examItem = (ExamTaskItem) intent.getSerializableExtra(EXTRA_EXAM_ITEM);
        examFinished = intent.getBooleanExtra(EXTRA_EXAM_FINISHED, false);

        // Without an exam item no views are bound and nothing is loaded.
        if(examItem != null) {
            initViews();
        }
    }

    private void initViews() {

        titleBackLayout = (LinearLayout) findViewById(R.id.block_list_title_back_ll);
        titleBackText = (TextView) findViewById(R.id.block_list_title_back_tv);
        titleNameText = (TextView) findViewById(R.id.block_list_title_name_tv);
        if(!TextUtils.isEmpty(examItem.getExamName())) {
            titleNameText.setText(examItem.getExamName());
        }
        titleProgressText = (TextView) findViewById(R.id.block_list_title_progress_tv);

        emptyText = (TextView) findViewById(R.id.block_list_empty_view_tv);
        networkErrorImage = (ImageView) findViewById(R.id.net_work_error_iv);

        recyclerView = (RecyclerView) findViewById(R.id.block_list_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The request starts before the adapter exists, and the adapter is built with whatever
        // blockItems holds at that moment (null on the first load); the continuation later
        // supplies the list through setItems.
        loadBlocks();
        adapter = new BlockListAdapter(this, blockItems);
        adapter.setEmptyView(emptyText);
        adapter.setNetworkErrorView(networkErrorImage);
        recyclerView.setAdapter(adapter);

        titleBackLayout.setOnClickListener(this);
        titleBackText.setOnClickListener(this);
        titleProgressText.setOnClickListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.block_list_swipe_refresh_layout);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK reloads; any other result leaves the list as it is.
        if(resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_REFRESH_LIST:
                    loadBlocks();
                    break;
            }
        }
    }

    /**
     * 加载考试的分块列表
     */
    private void loadBlocks() {
        // The dialog is closed either in the continuation or in a callback's onFailure.
        showLoadingDialog(getString(R.string.is_loading));
        blockTaskLoader.getBlockList(examItem.getExamId(), new BlockListLoadCallback(),
                new BlockListRefreshCallback())
                .a(new Continuation<List<BlockListItem>, Object>() {
                    @Override
                    public Object then(Task<List<BlockListItem>> task) throws Exception {
                        dismissLoadingDialog();
                        List<BlockListItem> list = task.getResult();
                        // A non-empty result replaces the contents in place; for example, 5 old
                        // rows and a result of 3 leave exactly those 3 rows, with the empty view
                        // hidden.
                        if(list != null && list.size() > 0) {
                            if(blockItems == null) {
                                blockItems = new ArrayList<BlockListItem>();
                            }
                            blockItems.clear();
                            blockItems.addAll(list);
                            adapter.setItems(blockItems);
                            adapter.setShowEmptyView(false);
                        } else {
                            // A non-null empty list clears the old rows, while a null result keeps
                            // the rows already shown; both cases reset the empty text by the
                            // finished flag.
                            if(list != null && blockItems != null) {
                                blockItems.clear();
                                adapter.setItems(blockItems);
                            }
                            if(examFinished) {
                                emptyText.setText(R.string.block_list_finished);
                            } else {
                                emptyText.setText(R.string.no_data);
                            }
                        }
                        // Stops the spinner that onRefresh started, whatever the result was.
                        if(refreshLayout.isRefreshing()) {
                            refreshLayout.setRefreshing(false);
                        }
                        return null;
                    }
                }, Task.UI_THREAD_EXECUTOR);
    }

    /**
     * Its three-argument onError does not call super, so the base class's handling for that case
     * does not run for refresh requests.
     */
    private class BlockListRefreshCallback extends ApiCallback {

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onError(String errorMsg, int errorCode, String response) {
        }

        @Override
        public void onFailure(v request, IOException e) {
            super.onFailure(request, e);
            dismissLoadingDialog();
        }

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            // Lets the adapter show its empty view only once a request has succeeded.
            handler.sendEmptyMessage(MSG_LOAD_DONE);
        }
    }

    /**
     * Unlike the refresh callback, this one leaves onError to the base class.
     */
    private class BlockListLoadCallback extends ApiCallback {

        @Override
        public void onSuccess(String response) {
            super.onSuccess(response);
            handler.sendEmptyMessage(MSG_LOAD_DONE);
        }

        @Override
        public void onStart() {
            super.onStart();
        }

        @Override
        public void onFailure(v request, IOException e) {
            super.onFailure(request, e);
            dismissLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.block_list_title_back_ll:
            case R.id.block_list_title_back_tv:
                finish();
                break;
            case R.id.block_list_title_progress_tv:
                // Progress opens only when at least one block is loaded; the cast to Serializable
                // holds because blockItems is only ever assigned an ArrayList.
                if(blockItems != null && blockItems.size() > 0) {
                    Intent intent = new Intent(this, ProgressShowActivity.class);
                    intent.putExtra("key_block_list", (Serializable)blockItems);
                    startActivity(intent);
                } else {
                    Toast.makeText(this, R.string.block_list_can_not_check_progress, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Drag to loading data
        emptyText.setText("");
        refreshLayout.setRefreshing(true);
        loadBlocks();
    }

}

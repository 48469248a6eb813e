package com.allalix.yj.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.allalix.common.base.BaseActivity;
import com.allalix.common.view.DefaultView;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.net.core.ServiceCreator;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BackReview;
import com.allalix.hfs.repositories.yuejuan.entities.BackReviewHistoryItem;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryScore;
import com.allalix.hfs.repositories.yuejuan.entities.Item;
import com.allalix.hfs.repositories.yuejuan.impl.BackReviewRepository;
import com.allalix.hfs.repositories.yuejuan.service.YueJuanService;
import com.allalix.yj.R;
import com.allalix.yj.adapter.BackReviewAdapter;
import com.allalix.yj.adapter.BackReviewGridAdapter;
import com.allalix.yj.adapter.HistoryScoresAdapter;
import com.allalix.yj.homepage.YueJuanActivity;
import com.allalix.yj.homepage.landscape.LandscapeYueJuanActivity;
import com.allalix.yj.homepage.portrait.PortraitYueJuanActivity;
import com.allalix.yj.mvp.contract.BackReviewContract;
import com.allalix.yj.mvp.presenter.BackReviewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 回评：本人已阅试卷列表（按分数筛选、按时间排序），点击进入阅卷页重新评阅
 */
public class BackReviewActivity extends BaseActivity implements BackReviewContract.BackReviewView {

    public static final String EXTRA_SUBJECT_ID = "key_subject_id";
    public static final String EXTRA_BLOCK_ID = "key_block_id";
    public static final String EXTRA_TYPE = "key_type";
    public static final String EXTRA_EXAM_NAME = "key_exam_name";
    public static final String EXTRA_SUBJECT_NAME = "key_subject_name";
    public static final String EXTRA_BLOCK_NAME = "key_block_name";
    public static final String EXTRA_BLOCK_VERSION = "key_block_version";
    public static final String EXTRA_IS_NO_FINAL = "key_is_no_final";
    public static final int REQUEST_BACK_REVIEW = 10002;
    private static final int PAGE_SIZE = 20;

    private long subjectId;
    private long blockId;
    private String type;
    private String examName;
    private String subjectName;
    private String blockName;
    private int blockVersion;
    private boolean isNoFinal;

    private BackReviewPresenter presenter;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DefaultView noDataView;
    private TextView modeTv;
    private TextView orderTv;
    private TextView listCountTv;
    private TextView gridCountTv;
    private BackReviewAdapter listAdapter;
    private BackReviewGridAdapter gridAdapter;
    private HistoryScoresAdapter scoresAdapter;

    private final List<Item> items = new ArrayList<>();
    private final List<Float> selectedScores = new ArrayList<>();
    private boolean gridMode;
    private String order = "DESC";
    private int page = 1;
    private int totalPage = 1;
    private int total;

    public static void start(Context context, long subjectId, long blockId, String type, String examName,
                             String subjectName, String blockName, int blockVersion, boolean isNoFinal) {
        Intent intent = new Intent(context, BackReviewActivity.class);
        intent.putExtra(EXTRA_SUBJECT_ID, subjectId);
        intent.putExtra(EXTRA_BLOCK_ID, blockId);
        intent.putExtra(EXTRA_TYPE, type);
        intent.putExtra(EXTRA_EXAM_NAME, examName);
        intent.putExtra(EXTRA_SUBJECT_NAME, subjectName);
        intent.putExtra(EXTRA_BLOCK_NAME, blockName);
        intent.putExtra(EXTRA_BLOCK_VERSION, blockVersion);
        intent.putExtra(EXTRA_IS_NO_FINAL, isNoFinal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_back_review);
        readIntentExtras();
        initViews();
        presenter = new BackReviewPresenter(this,
                new BackReviewRepository(ServiceCreator.createService(YueJuanService.class)));
        refreshLayout.autoRefresh();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        subjectId = intent.getLongExtra(EXTRA_SUBJECT_ID, 0);
        blockId = intent.getLongExtra(EXTRA_BLOCK_ID, 0);
        type = intent.getStringExtra(EXTRA_TYPE);
        examName = intent.getStringExtra(EXTRA_EXAM_NAME);
        subjectName = intent.getStringExtra(EXTRA_SUBJECT_NAME);
        blockName = intent.getStringExtra(EXTRA_BLOCK_NAME);
        blockVersion = intent.getIntExtra(EXTRA_BLOCK_VERSION, 0);
        isNoFinal = intent.getBooleanExtra(EXTRA_IS_NO_FINAL, false);
    }

    private void initViews() {
        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.back_review_title_tv)).setText("回评-" + blockName);
        ((TextView) findViewById(R.id.back_review_sub_title_tv)).setText(examName + "-" + subjectName);

        modeTv = findViewById(R.id.back_review_mode_tv);
        modeTv.setText("网格");
        modeTv.setOnClickListener(v -> switchMode(!gridMode));
        orderTv = findViewById(R.id.back_review_order_tv);
        orderTv.setText("时间倒序");
        orderTv.setOnClickListener(v -> {
            order = "DESC".equals(order) ? "ASC" : "DESC";
            orderTv.setText("DESC".equals(order) ? "时间倒序" : "时间正序");
            refreshLayout.autoRefresh();
        });

        RecyclerView scoresRv = findViewById(R.id.back_review_scores_rv);
        scoresRv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        scoresAdapter = new HistoryScoresAdapter(this);
        scoresAdapter.setOnHistoryScoresItemClickListener(list -> {
            selectedScores.clear();
            for (HistoryScore score : list) {
                selectedScores.add(Float.parseFloat(score.getScore()));
            }
            refreshLayout.autoRefresh();
        });
        scoresRv.setAdapter(scoresAdapter);

        noDataView = findViewById(R.id.no_data_view);
        recyclerView = findViewById(R.id.back_review_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        View listHeader = LayoutInflater.from(this).inflate(R.layout.layout_back_review_header, recyclerView, false);
        listCountTv = listHeader.findViewById(R.id.back_review_count_tv);
        listAdapter = new BackReviewAdapter(this);
        listAdapter.setHeaderView2(listHeader);
        listAdapter.setItemClickListener(this::openItem);

        View gridHeader = LayoutInflater.from(this).inflate(R.layout.layout_back_review_header, recyclerView, false);
        gridCountTv = gridHeader.findViewById(R.id.back_review_count_tv);
        gridAdapter = new BackReviewGridAdapter(this);
        gridAdapter.setHeaderView3(gridHeader);
        gridAdapter.setItemClickListener(this::openItem);

        switchMode(false);

        refreshLayout = findViewById(R.id.swipeRefreshLayout);
        refreshLayout.setOnRefreshListener(layout -> loadPage(1));
        refreshLayout.setOnLoadMoreListener(layout -> {
            if (page < totalPage) {
                loadPage(page + 1);
            } else {
                refreshLayout.finishLoadMore();
            }
        });
    }

    private void switchMode(boolean grid) {
        gridMode = grid;
        modeTv.setText(grid ? "列表" : "网格");
        recyclerView.setLayoutManager(grid ? new GridLayoutManager(this, 2) : new LinearLayoutManager(this));
        recyclerView.setAdapter(grid ? gridAdapter : listAdapter);
        applyItems();
    }

    private void loadPage(int p) {
        presenter.getBackReviewData(subjectId, type == null ? "normal" : type, blockId, 0, selectedScores, order, p, PAGE_SIZE);
    }

    private void applyItems() {
        String count = "共" + total + "份";
        listCountTv.setText(count);
        gridCountTv.setText(count);
        if (gridMode) {
            gridAdapter.setItems(items);
        } else {
            listAdapter.setItems(items);
        }
        noDataView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void finishLoading() {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.getState() == RefreshState.Loading) {
            refreshLayout.finishLoadMore();
        }
    }

    private void openItem(int position) {
        presenter.getAllFilterHistory(subjectId, type == null ? "normal" : type, blockId, 0, selectedScores, order, position);
    }

    private void updateScores(BackReview backReview) {
        List<HistoryScore> scores = new ArrayList<>();
        scores.add(new HistoryScore("全部", selectedScores.isEmpty()));
        if (backReview.getHistoryScores() != null) {
            for (String score : backReview.getHistoryScores()) {
                scores.add(new HistoryScore(score, selectedScores.contains(Float.parseFloat(score))));
            }
        }
        scoresAdapter.setItems(scores);
    }

    @Override
    public void showBackReview(BackReview backReview) {
        finishLoading();
        items.clear();
        page = 1;
        if (backReview != null) {
            listAdapter.setBlockInfo(backReview.getBlockInfo());
            updateScores(backReview);
            items.addAll(backReview.getPageData().getItem());
            totalPage = backReview.getPageData().getTotalPage();
            total = backReview.getPageData().getTotal();
        }
        applyItems();
    }

    @Override
    public void showMoreBackReview(BackReview backReview) {
        finishLoading();
        if (backReview != null && backReview.getPageData().getItem() != null) {
            page = backReview.getPageData().getPage();
            items.addAll(backReview.getPageData().getItem());
        }
        applyItems();
    }

    @Override
    public void showBackReviewError() {
        finishLoading();
        showToast("获取回评数据失败，请稍后重试");
    }

    @Override
    public void showFilterHistory(BackReviewHistoryItem historyItem, int position) {
        YueJuanSp.saveFilterHistory(historyItem.getItems());
        Intent intent = new Intent(this, CommonSp.isYueJuanLandscape()
                ? LandscapeYueJuanActivity.class : PortraitYueJuanActivity.class);
        intent.putExtra(YueJuanActivity.KEY_IS_BACK_REVIEW, true);
        intent.putExtra(YueJuanActivity.KEY_BACK_REVIEW_POSITION, position);
        intent.putExtra(YueJuanActivity.KEY_TYPE, type);
        intent.putExtra(YueJuanActivity.KEY_IS_NO_FINAL, isNoFinal);
        intent.putExtra(YueJuanActivity.KEY_SUBJECT_ID, subjectId);
        intent.putExtra(YueJuanActivity.KEY_BLOCK_ID, blockId);
        intent.putExtra(YueJuanActivity.KEY_BLOCK_VERSION, blockVersion);
        intent.putExtra(YueJuanActivity.KEY_SIZE, historyItem.getItems().size());
        intent.putExtra(YueJuanActivity.KEY_TOTAL_SIZE, historyItem.getItems().size());
        intent.putExtra(YueJuanActivity.KEY_EXAM_SUBJECT_BLOCK_NAME, examName + "-" + subjectName + "-" + blockName + "_");
        startActivityForResult(intent, REQUEST_BACK_REVIEW);
    }

    @Override
    public void showFilterHistoryError(YxHttpResult<BackReviewHistoryItem> data) {
        showToast(data.getMessage());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_BACK_REVIEW && resultCode == Activity.RESULT_OK && data != null
                && data.getBooleanExtra("ket_has_change_history", false)) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void showLoading() {
        showProgress();
    }

    @Override
    public void hideLoading() {
        dismissProgress();
    }

    @Override
    public void toast(String msg) {
        showToast(msg);
    }

    @Override
    public void showErrorMsg(String msg) {
        showToast(msg);
    }
}

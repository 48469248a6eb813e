/*
 * Shows marking progress for one block of one subject: an overall bar plus per-stage sections
 * listing each reviewer's progress. Arguments from newInstance set subjectId, blockId and markMode
 * in onCreate, and onCreateView builds the layout once. On first visibility an auto-refresh fires
 * the refresh listener, which calls loadData, and the presenter answers through showProgressDetail
 * or showProgressDetailError. bindData then splits the teachers of each stage into the user's own
 * entries and everyone else, orders them, and hands each list to the section updater for that
 * stage.
 */
package com.allalix.yj.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.view.ProgressView;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItem4Progress;
import com.allalix.hfs.repositories.yuejuan.entities.TeacherInfo;
import com.allalix.yj.R;
import com.allalix.yj.mvp.contract.ProgressDetailContract;
import com.allalix.yj.mvp.presenter.ProgressDetailPresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Acts as the view side of the progress-detail contract, so the presenter it creates pushes
 * results back through the two show methods.
 */
public class ProgressFragment extends BaseFragment implements ProgressDetailContract.View {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both sides must use the same
     * constant.
     */
    private static final String SUBJECT_ID_KEY = "key_subject_id";
    private static final String BLOCK_ID_KEY = "key_block_id";
    private static final String MARK_MODE_KEY = "key_mark_mode";

    private ProgressView totalProgressView;

    private TextView totalAlreadyTipTv;
    private TextView totalLeftTipTv;
    private TextView totalAlreadySizeTv;
    private TextView totalLeftSizeTv;

    private LinearLayout primaryContentLl;
    private LinearLayout reviewContentLl;
    private LinearLayout finalContentLl;
    private LinearLayout noFinalContentLl;

    private ProgressBar primaryProgressBar;
    private ProgressBar reviewProgressBar;
    private ProgressBar finalProgressBar;
    private ProgressBar noFinalProgressBar;

    private TextView primaryAlreadyTv;
    private TextView primaryLeftTv;
    private TextView reviewAlreadyTv;
    private TextView reviewLeftTv;
    private TextView finalAlreadyTv;
    private TextView finalLeftTv;
    private TextView noFinalAlreadyTv;
    private TextView noFinalLeftTv;

    private TextView primaryTv;
    private TextView reviewTitleTv;

    private RelativeLayout primaryRl;
    private RelativeLayout reviewRl;
    private RelativeLayout finalRl;
    private RelativeLayout noFinalRl;

    /**
     * Restored from arguments in onCreate and passed unchanged to the presenter on every load;
     * markMode also picks labels and which sections appear.
     */
    private long subjectId;
    private long blockId;
    private int markMode;

    private SmartRefreshLayout refreshLayout;

    /**
     * Latest successful result from the presenter; stays null until the first load succeeds, and
     * bindData does nothing while it is null.
     */
    private BlockItem4Progress blockItem;
    private ProgressDetailContract.Presenter presenter;

    private View rootView;

    /**
     * Used only to post bindData so binding runs after the current message instead of inside the
     * visibility callback.
     */
    private Handler handler = new Handler();

    /**
     * Rebuilds the no-final list from scratch, so repeated refreshes replace rows instead of
     * stacking them; each row shows read over the teacher's total.
     */
    private void addNoFinalItems(List<TeacherInfo> detail) {
        noFinalContentLl.removeAllViews();
        for (int i = 0; i < detail.size(); i++) {
            TeacherInfo info = detail.get(i);
            View reviewerView = createReviewerView(info, info.getTotal());
            noFinalContentLl.addView(reviewerView);
        }
    }

    /**
     * Receives the merged list from bindData: the user's own entries first, then the others. In
     * mode 4 the ordinary primary section is hidden and the no-final section is used instead; in
     * every other mode the primary section is filled.
     */
    private void updatePrimarySection(List<TeacherInfo> primaryList) {
        // In mode 4 the no-final section is hidden on every path except a non-empty list plus a
        // detail with a non-empty primary evaluation list.
        if (markMode == 4) {
            if (primaryList.size() > 0) {
                primaryRl.setVisibility(View.GONE);
                primaryContentLl.setVisibility(View.GONE);
                noFinalRl.setVisibility(View.VISIBLE);
                if (blockItem.getDetail() != null) {
                    if (blockItem.getDetail().getPrimaryEvaluate() != null && blockItem.getDetail().getPrimaryEvaluate().size() > 0) {
                        noFinalContentLl.setVisibility(View.VISIBLE);
                        noFinalAlreadyTv.setText("已阅" + blockItem.getDetail().getBlockNoFinalReviewedTaskCount());
                        noFinalLeftTv.setText("待阅" + blockItem.getDetail().getBlockNoFinalRemainTaskCount());
                        noFinalProgressBar.setMax(100);
                        // The no-final percentage arrives as a string and is parsed as a fraction,
                        // so "0.5" becomes 50 on a bar whose max is 100.
                        noFinalProgressBar.setProgress((int) (Float.parseFloat(blockItem.getDetail().getBlockNoFinalPercentage()) * 100));
                        if (blockItem.getDetail().getBlockPrimaryPercentage() == 1F) {
                            noFinalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
                        } else {
                            noFinalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_mark));
                        }
                        addNoFinalItems(primaryList);
                    } else {
                        noFinalRl.setVisibility(View.GONE);
                    }
                } else {
                    noFinalRl.setVisibility(View.GONE);
                }
            } else {
                noFinalRl.setVisibility(View.GONE);
            }
        } else {
            // Non-mode-4 path; an empty list hides the whole primary header, and the content list
            // keeps whatever it held before.
            if (primaryList.size() > 0) {
                primaryRl.setVisibility(View.VISIBLE);
                primaryContentLl.setVisibility(View.VISIBLE);
                primaryAlreadyTv.setText("已阅" + blockItem.getDetail().getBlockPrimaryReviewedTaskCount());
                primaryLeftTv.setText("待阅" + blockItem.getDetail().getBlockPrimaryRemainTaskCount());
                primaryProgressBar.setMax(100);
                // The cast truncates, so a fraction of 0.999 shows 99 and only exactly 1 reaches
                // 100; the same exact equality with 1F picks the full drawable.
                primaryProgressBar.setProgress((int) (blockItem.getDetail().getBlockPrimaryPercentage() * 100));
                if (blockItem.getDetail().getBlockPrimaryPercentage() == 1F) {
                    primaryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
                } else {
                    primaryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
                }
                addPrimaryItems(primaryList);
                // Mode 0 labels the section as single-review progress, and every other mode
                // reaching here labels it as first-review progress.
                if (markMode == 0) {
                    primaryTv.setText("单评进度");
                } else {
                    primaryTv.setText("初评进度");
                }
            } else {
                primaryRl.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Only triggers the refresh layout's auto-refresh, which reaches loadData through the listener
     * set in initViews.
     */
    private void resetVisibilityFlags() {
        refreshLayout.autoRefresh();
    }

    /**
     * Clears the primary rows before adding new ones, keeping one row per teacher across
     * refreshes; rows show read over total.
     */
    private void addPrimaryItems(List<TeacherInfo> detail) {
        primaryContentLl.removeAllViews();
        for (int i = 0; i < detail.size(); i++) {
            TeacherInfo info = detail.get(i);
            View reviewerView = createReviewerView(info, info.getTotal());
            primaryContentLl.addView(reviewerView);
        }
    }

    /**
     * Builds one reviewer row. The caller chooses the denominator: total for the primary and
     * no-final lists, remain for the review and final lists.
     */
    private View createReviewerView(TeacherInfo info, int total) {
        // Inflated with no parent because the caller adds the row to a LinearLayout itself.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_reviewer_item, null);
        ImageView pointIv = view.findViewById(R.id.item_point_iv);
        TextView nameTv = view.findViewById(R.id.reviewer_name_tv);
        TextView sizeTv = view.findViewById(R.id.item_size_tv);
        ProgressBar progressBar = view.findViewById(R.id.progress_bar);
        progressBar.setMax(100);
        // A finished reviewer (fraction exactly 1) gets the full style even if it is the current
        // user; the self style applies only to unfinished rows whose id matches the stored user
        // id.
        if (info.getPercentage() == 1F) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            pointIv.setImageResource(R.drawable.bg_corners_50_o02);
        } else if (info.getId() == YueJuanSp.getUserId()) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_self));
            pointIv.setImageResource(R.drawable.bg_corners_50_b24);
        } else {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
            pointIv.setImageResource(R.drawable.bg_corners_50_cdd6e4);
        }
        progressBar.setProgress((int) (info.getPercentage() * 100));
        nameTv.setText(info.getName());
        // For example read 12 with a denominator of 40 shows "12/40".
        sizeTv.setText(info.getRead() + "/" + total);
        return view;
    }

    /**
     * Looks up every view once, from the cached rootView; it must run before any binding method
     * touches these fields.
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        // Pull-to-refresh and autoRefresh both end up here, so every reload goes through loadData.
        refreshLayout.setOnRefreshListener(refreshLayout -> loadData());

        totalAlreadyTipTv = rootView.findViewById(R.id.total_already_tip_tv);
        totalLeftTipTv = rootView.findViewById(R.id.total_left_tip_tv);
        totalAlreadySizeTv = rootView.findViewById(R.id.total_already_size_tv);
        totalLeftSizeTv = rootView.findViewById(R.id.total_left_size_tv);
        totalProgressView = rootView.findViewById(R.id.total_progress_view);

        primaryRl = rootView.findViewById(R.id.primary_rl);
        primaryContentLl = rootView.findViewById(R.id.primary_content_ll);
        primaryProgressBar = rootView.findViewById(R.id.primary_progress_bar);
        primaryAlreadyTv = rootView.findViewById(R.id.primary_already_tv);
        primaryLeftTv = rootView.findViewById(R.id.primary_left_tv);
        primaryTv = rootView.findViewById(R.id.primary_tv);

        reviewRl = rootView.findViewById(R.id.review_rl);
        reviewContentLl = rootView.findViewById(R.id.review_content_ll);
        reviewProgressBar = rootView.findViewById(R.id.review_progress_bar);
        reviewAlreadyTv = rootView.findViewById(R.id.review_already_tv);
        reviewLeftTv = rootView.findViewById(R.id.review_left_tv);

        finalRl = rootView.findViewById(R.id.final_rl);
        finalContentLl = rootView.findViewById(R.id.final_content_ll);
        finalProgressBar = rootView.findViewById(R.id.final_progress_bar);
        finalAlreadyTv = rootView.findViewById(R.id.final_already_tv);
        finalLeftTv = rootView.findViewById(R.id.final_left_tv);

        noFinalRl = rootView.findViewById(R.id.no_final_rl);
        noFinalContentLl = rootView.findViewById(R.id.no_final_content_ll);
        noFinalProgressBar = rootView.findViewById(R.id.no_final_progress_bar);
        noFinalAlreadyTv = rootView.findViewById(R.id.no_final_already_tv);
        noFinalLeftTv = rootView.findViewById(R.id.no_final_left_tv);

        // The test-mark badge depends only on the stored common flag, checked once when views are
        // created.
        rootView.findViewById(R.id.testMarkIv).setVisibility(CommonSp.isTestMark() ? View.VISIBLE : View.GONE);
    }

    /**
     * Same pattern as the primary section, for the re-evaluation stage, with its own counts and
     * percentage from the detail.
     */
    private void updateReviewSection(List<TeacherInfo> reviewList) {
        if (reviewList.size() > 0) {
            reviewRl.setVisibility(View.VISIBLE);
            reviewContentLl.setVisibility(View.VISIBLE);
            reviewAlreadyTv.setText("已阅" + blockItem.getDetail().getBlockReReviewedTaskCount());
            reviewLeftTv.setText("待阅" + blockItem.getDetail().getBlockReRemainTaskCount());
            reviewProgressBar.setMax(100);
            reviewProgressBar.setProgress((int) (blockItem.getDetail().getBlockRePercentage() * 100));
            if (blockItem.getDetail().getBlockRePercentage() == 1F) {
                reviewProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            } else {
                reviewProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
            }
            addReviewItems(reviewList);
        } else {
            reviewRl.setVisibility(View.GONE);
        }
    }

    /**
     * Creates the presenter lazily on the first load and reuses it afterwards; each call asks for
     * the same subject and block.
     */
    private void loadData() {
        if (presenter == null) {
            presenter = new ProgressDetailPresenter(this);
        }
        presenter.loadProgressDetail(subjectId, blockId);
    }

    /**
     * Like addPrimaryItems, but each row's denominator is the teacher's remain count.
     */
    private void addReviewItems(List<TeacherInfo> reviewList) {
        reviewContentLl.removeAllViews();
        for (int i = 0; i < reviewList.size(); i++) {
            TeacherInfo info = reviewList.get(i);
            // With read 5 and remain 3 the row text is "5/3".
            View reviewerView = createReviewerView(info, info.getRemain());
            reviewContentLl.addView(reviewerView);
        }
    }

    /**
     * Called after a successful load, or posted on first visibility when data already exists. The
     * overall bar is drawn only when an entire part is present, and the stage sections only when a
     * detail is present.
     */
    private void bindData() {
        if (blockItem == null) {
            return;
        }
        if (blockItem.getEntire() != null) {
            updateEntireProgress();
        }
        BlockItem4Progress.DetailBean detail = blockItem.getDetail();
        if (detail != null) {
            // "Mine" lists collect the current user's entries and "other" lists everyone else,
            // kept apart per stage so the user's row can lead.
            List<TeacherInfo> primaryMineList = new ArrayList<>();
            List<TeacherInfo> reviewMineList = new ArrayList<>();
            List<TeacherInfo> finalMineList = new ArrayList<>();

            List<TeacherInfo> primaryOtherList = new ArrayList<>();
            List<TeacherInfo> reviewOtherList = new ArrayList<>();
            List<TeacherInfo> finalOtherList = new ArrayList<>();

            List<BlockItem4Progress.DetailBean.EvaluateBean> primaryList = detail.getPrimaryEvaluate();
            List<BlockItem4Progress.DetailBean.EvaluateBean> reviewList = detail.getReEvaluate();
            List<BlockItem4Progress.DetailBean.EvaluateBean> finalList = detail.getFinalEvaluate();
            if (primaryList != null) {
                for (int i = 0; i < primaryList.size(); i++) {
                    List<TeacherInfo> teachers = primaryList.get(i).getTeachers();
                    for (TeacherInfo teacher : teachers) {
                        // Teachers from all evaluation groups of a stage are flattened into one
                        // list; an entry matching the stored user id goes into the mine list.
                        if (teacher.getId() == YueJuanSp.getUserId()) {
                            // Inserting at index 0 puts each later match ahead of earlier ones, so
                            // several own entries end up in reverse encounter order.
                            primaryMineList.add(0, teacher);
                        } else {
                            primaryOtherList.add(teacher);
                        }
                    }
                }
            }
            if (reviewList != null) {
                for (int i = 0; i < reviewList.size(); i++) {
                    List<TeacherInfo> teachers = reviewList.get(i).getTeachers();
                    for (TeacherInfo teacher : teachers) {
                        if (teacher.getId() == YueJuanSp.getUserId()) {
                            reviewMineList.add(0, teacher);
                        } else {
                            reviewOtherList.add(teacher);
                        }
                    }
                }
            }
            if (finalList != null) {
                for (int i = 0; i < finalList.size(); i++) {
                    List<TeacherInfo> teachers = finalList.get(i).getTeachers();
                    for (TeacherInfo teacher : teachers) {
                        if (teacher.getId() == YueJuanSp.getUserId()) {
                            finalMineList.add(0, teacher);
                        } else {
                            finalOtherList.add(teacher);
                        }
                    }
                }
            }
            // After these calls each mine list holds the user's entries followed by the others
            // sorted by read count.
            sortAndAppend(primaryOtherList, primaryMineList);
            sortAndAppend(reviewOtherList, reviewMineList);
            sortAndAppend(finalOtherList, finalMineList);
            // Each section hides itself when its merged list is empty.
            updatePrimarySection(primaryMineList);
            updateReviewSection(reviewMineList);
            updateFinalSection(finalMineList);
        }
    }

    /**
     * Fills the top summary from the entire part; bindData calls it only when that part is
     * non-null.
     */
    private void updateEntireProgress() {
        BlockItem4Progress.EntireBean entireBean = blockItem.getEntire();
        // Mode 0 labels the counts as reviewed and to review; other modes label them as scores
        // combined and awaiting combination.
        if (markMode == 0) {
            totalAlreadyTipTv.setText("已阅");
            totalLeftTipTv.setText("待阅");
        } else {
            totalAlreadyTipTv.setText("已合分");
            totalLeftTipTv.setText("待合分");
        }
        totalAlreadySizeTv.setText(String.valueOf(entireBean.getBlockRead()));
        totalLeftSizeTv.setText(String.valueOf(entireBean.getBlockRemain()));
        // Max is 1, so the percentage is drawn as a fraction, where 0.25 fills a quarter.
        totalProgressView.setMaxProgress(1F);
        totalProgressView.setProgress(getContext2(), entireBean.getPercentage(), R.color.o02);
    }

    /**
     * The usual way to build this fragment; onCreate expects these three arguments to be present.
     */
    public static ProgressFragment newInstance(long subjectId, long blockId, int markMode) {
        // 构造 ProgressFragment 实例的静态方法
        ProgressFragment fragment = new ProgressFragment();
        Bundle data = new Bundle();
        data.putLong(SUBJECT_ID_KEY, subjectId);
        data.putLong(BLOCK_ID_KEY, blockId);
        data.putInt(MARK_MODE_KEY, markMode);
        fragment.setArguments(data);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back the values stored by newInstance; a fragment made without arguments would get
        // null from getArguments here.
        Bundle arguments = getArguments();
        blockId = arguments.getLong(BLOCK_ID_KEY);
        subjectId = arguments.getLong(SUBJECT_ID_KEY);
        markMode = arguments.getInt(MARK_MODE_KEY);
    }

    /**
     * Sorts the others by read count, highest first, then appends them after the user's entries.
     * For example reads 3, 10 and 7 become 10, 7, 3. An empty or null list leaves mineList
     * unchanged.
     */
    private void sortAndAppend(List<TeacherInfo> otherList, List<TeacherInfo> mineList) {
        if (otherList != null && otherList.size() != 0) {
            Collections.sort(otherList, (o1, o2) -> {
                Integer id1 = o1.getRead();
                return Integer.valueOf(o2.getRead()) - id1;
            });
            // Appending after sorting keeps the user's own entries at the front.
            mineList.addAll(otherList);
        }
    }

    /**
     * Final-evaluation stage; fills counts and bar from the detail's final values or hides the
     * section header when the list is empty.
     */
    private void updateFinalSection(List<TeacherInfo> finalList) {
        if (finalList.size() > 0) {
            finalRl.setVisibility(View.VISIBLE);
            finalContentLl.setVisibility(View.VISIBLE);
            finalAlreadyTv.setText("已阅" + blockItem.getDetail().getBlockFinalReviewedTaskCount());
            finalLeftTv.setText("待阅" + blockItem.getDetail().getBlockFinalRemainTaskCount());
            finalProgressBar.setMax(100);
            finalProgressBar.setProgress((int) (blockItem.getDetail().getBlockFinalPercentage() * 100));
            if (blockItem.getDetail().getBlockFinalPercentage() == 1f) {
                finalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            } else {
                finalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
            }
            addFinalItems(finalList);
        } else {
            finalRl.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the final rows on each bind; each row's denominator is the teacher's remain count.
     */
    private void addFinalItems(List<TeacherInfo> finalList) {
        finalContentLl.removeAllViews();
        for (int i = 0; i < finalList.size(); i++) {
            TeacherInfo info = finalList.get(i);
            View reviewerView = createReviewerView(info, info.getRemain());
            finalContentLl.addView(reviewerView);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is built and initViews runs only once per fragment instance; later calls return
        // the cached rootView, so field references stay valid.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_progress, container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * With no data yet it starts an auto-refresh, which shows the spinner and loads; if a result
     * already arrived it binds it again on the next message.
     */
    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
        if (blockItem == null) {
            resetVisibilityFlags();
        } else {
            handler.post(this::bindData);
        }
    }

    /**
     * Stops the spinner if a refresh is running, then shows the server's message for YJ code -1000
     * or a generic load-failure toast for any other code.
     */
    @Override
    public void showProgressDetailError(YxHttpResult httpResult) {
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        if (httpResult.getYJCode() == -1000) {
            showToast(httpResult.getMessage());
        } else {
            showToast("获取数据失败！");
        }
    }

    /**
     * Stores the result so a later first-visible callback can bind it again, stops the refresh
     * spinner, then binds right away.
     */
    @Override
    public void showProgressDetail(BlockItem4Progress blockItem) {
        this.blockItem = blockItem;
        if (refreshLayout.getState() == RefreshState.Refreshing) {
            refreshLayout.finishRefresh();
        }
        bindData();
    }

}

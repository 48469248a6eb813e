/*
 * Shows the marking progress of one question block for an administrator: an overall summary, then
 * primary, review and final sections with school and teacher rows. A pull-to-refresh, or the first
 * showing of the fragment with nothing loaded, asks the presenter to load progress for the subject
 * and block ids taken from the arguments. The result arrives in showBlockDetailProgress, which
 * stores it in blockItem and redraws every section through refreshAll. All drawing methods read
 * the shared blockItem and markModeCode fields, so they can run only after a non-null item has
 * been stored. When markModeCode is 4, the primary data goes into the no-final section instead of
 * the primary one, and school and teacher rows get taps that open count dialogs.
 */
package com.allalix.yj.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.common.view.ProgressView;
import com.allalix.common.view.YxAlertDialog;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItem4Progress;
import com.allalix.hfs.repositories.yuejuan.entities.TeacherInfo;
import com.allalix.utils.ScreenUtils;
import com.allalix.yj.R;
import com.allalix.yj.mvp.contract.Progress4AdminContract;
import com.allalix.yj.mvp.presenter.ProgressByBlockDetail4AdminPresenter;

public class ProgressByBlockFragment extends BaseFragment implements Progress4AdminContract.ProgressByBlockDetail4AdminView {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private static final String KEY_SUBJECT_ID = "key_subject_id";
    private static final String KEY_BLOCK_ID = "key_block_id";
    private static final String KEY_MARK_MODE = "key_mark_mode";

    /**
     * Sent together with blockId to the presenter on every refresh.
     */
    private long subjectId;    // 科目编号
    private long blockId;    // 题组Id
    /**
     * Used only in a comparison with "单评" to pick the overall labels; the section layout is driven
     * by markModeCode instead.
     */
    private String markMode; // 评卷方式

    /**
     * Inflated once and kept when the view is recreated, so every view field below stays bound to
     * this same tree.
     */
    private View rootView;
    /**
     * Copied from the entire bean of each received item. The value 4 moves the primary data into
     * the no-final section and turns on the count dialogs. It stays 0 until the first item with an
     * entire bean arrives.
     */
    private int markModeCode;
    /**
     * Created with the fragment, so it posts to the Looper of the thread that constructs the
     * fragment.
     */
    private Handler handler = new Handler();
    /**
     * Latest progress data. It is null until the first load, and every refresh method reads it
     * without a null check.
     */
    private BlockItem4Progress blockItem;

    /**
     * Created lazily on the first refresh request and reused afterwards.
     */
    private ProgressByBlockDetail4AdminPresenter presenter;

    private SmartRefreshLayout refreshLayout;

    private TextView totalAlreadyTipTv;
    private TextView totalLeftTipTv;
    private TextView totalAlreadySizeTv;
    private TextView totalLeftSizeTv;
    private ProgressView totalProgressView;

    private RelativeLayout primaryRl;
    private LinearLayout primaryContentLl;
    private ProgressBar primaryProgressBar;
    private TextView primaryTv;
    private TextView primaryAlreadyTv;
    private TextView primaryLeftTv;

    private RelativeLayout reviewRl;
    private LinearLayout reviewContentLl;
    private ProgressBar reviewProgressBar;
    private TextView reviewAlreadyTv;
    private TextView reviewLeftTv;

    private RelativeLayout finalRl;
    private LinearLayout finalContentLl;
    private ProgressBar finalProgressBar;
    private TextView finalAlreadyTv;
    private TextView finalLeftTv;

    private RelativeLayout noFinalRl;
    private ImageView noFinalIv;
    private LinearLayout noFinalContentLl;
    private ProgressBar noFinalProgressBar;
    private TextView noFinalAlreadyTv;
    private TextView noFinalLeftTv;

    /**
     * Starts the refresh layout's automatic refresh, which invokes the OnRefreshListener
     * registered in initViews and so reaches requestProgress.
     */
    private void resetVisibilityFlags() {
        refreshLayout.autoRefresh();
    }

    /**
     * Contract callback with loaded data. A null item leaves the previous data, the views and the
     * refresh state unchanged.
     */
    @Override
    public void showBlockDetailProgress(BlockItem4Progress blockItem) {
        this.blockItem = blockItem;
        if (this.blockItem != null) {
            // A missing entire bean keeps the previous mark mode code. The code is updated before
            // refreshAll so that the primary section takes the matching branch.
            BlockItem4Progress.EntireBean entire = this.blockItem.getEntire();
            if (entire != null) {
                markModeCode = entire.getMarkMode();
            }
            // Only a refresh that is running gets finished, so data delivered outside a pull does
            // not touch the header state.
            if (refreshLayout.getState() == RefreshState.Refreshing) {
                refreshLayout.finishRefresh();
            }
            refreshAll();
        }
    }

    @Override
    public void showBlockDetailError(YxHttpResult yxHttpResult) {

    }

    /**
     * The only place that fills the argument bundle. onCreate reads getArguments without a null
     * check, so the fragment has to be created here rather than with the bare constructor.
     */
    public static ProgressByBlockFragment newInstance(long subjectId, long blockId, String markMode) {
        ProgressByBlockFragment fragment = new ProgressByBlockFragment();
        Bundle bundle = new Bundle();
        bundle.putLong(KEY_SUBJECT_ID, subjectId);
        bundle.putLong(KEY_BLOCK_ID, blockId);
        bundle.putString(KEY_MARK_MODE, markMode);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        subjectId = arguments.getLong(KEY_SUBJECT_ID);
        blockId = arguments.getLong(KEY_BLOCK_ID);
        markMode = arguments.getString(KEY_MARK_MODE);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating only on the first call lets a recreated view reuse the existing tree and its
        // bound fields instead of inflating and binding again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_progress_block_admin, container, false);
            initViews();
        }

        return rootView;
    }

    /**
     * With no data yet, this starts a load. With data already held, it only redraws, posted to the
     * handler so that refreshAll runs after the current callback has returned.
     */
    @Override
    protected void onFragmentFirstVisible() {
        if (blockItem == null) {
            resetVisibilityFlags();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    refreshAll();
                }
            });
        }
    }

    /**
     * Binds every view field once per inflated tree and registers the refresh listener; this has
     * to happen before any refresh method touches those fields.
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        // 刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Every pull or automatic refresh reloads the data through the presenter.
                requestProgress();
            }
        });

        // 整体进度
        totalAlreadyTipTv = rootView.findViewById(R.id.total_already_tip_tv);
        totalLeftTipTv = rootView.findViewById(R.id.total_left_tip_tv);
        totalAlreadySizeTv = rootView.findViewById(R.id.total_already_size_tv);
        totalLeftSizeTv = rootView.findViewById(R.id.total_left_size_tv);
        totalProgressView = rootView.findViewById(R.id.total_progress_view);

        // 初评
        primaryRl = rootView.findViewById(R.id.primary_rl);
        primaryContentLl = rootView.findViewById(R.id.primary_content_ll);
        primaryProgressBar = rootView.findViewById(R.id.primary_progress_bar);
        primaryTv = rootView.findViewById(R.id.primary_tv);
        primaryAlreadyTv = rootView.findViewById(R.id.primary_already_tv);
        primaryLeftTv = rootView.findViewById(R.id.primary_left_tv);

        // 复评
        reviewRl = rootView.findViewById(R.id.review_rl);
        reviewContentLl = rootView.findViewById(R.id.review_content_ll);
        reviewProgressBar = rootView.findViewById(R.id.review_progress_bar);
        reviewAlreadyTv = rootView.findViewById(R.id.review_already_tv);
        reviewLeftTv = rootView.findViewById(R.id.review_left_tv);

        // 终评
        finalRl = rootView.findViewById(R.id.final_rl);
        finalContentLl = rootView.findViewById(R.id.final_content_ll);
        finalProgressBar = rootView.findViewById(R.id.final_progress_bar);
        finalAlreadyTv = rootView.findViewById(R.id.final_already_tv);
        finalLeftTv = rootView.findViewById(R.id.final_left_tv);

        // 无终评
        noFinalRl = rootView.findViewById(R.id.no_final_rl);
        noFinalIv = rootView.findViewById(R.id.no_final_iv);
        noFinalContentLl = rootView.findViewById(R.id.no_final_content_ll);
        noFinalProgressBar = rootView.findViewById(R.id.no_final_progress_bar);
        noFinalAlreadyTv = rootView.findViewById(R.id.no_final_already_tv);
        noFinalLeftTv = rootView.findViewById(R.id.no_final_left_tv);

        // The test-mark badge is shown only while CommonSp reports test marking; this is checked
        // once, when the views are bound.
        rootView.findViewById(R.id.testMarkIv).setVisibility(CommonSp.isTestMark()?View.VISIBLE:View.GONE);
    }

    /**
     * The fragment passes itself as the contract view, so results come back through its
     * showBlockDetailProgress or showBlockDetailError.
     */
    private void requestProgress() {
        if (presenter == null) {
            presenter = new ProgressByBlockDetail4AdminPresenter(this);
        }
        presenter.loadBlockDetailProgress(subjectId, blockId);
    }

    /**
     * Redraws the four areas from blockItem. The section methods clear their containers before
     * adding rows, so calling this again does not duplicate entries.
     */
    private void refreshAll() {
        refreshEntireProgress();
        refreshPrimarySection();
        refreshReviewSection();
        refreshFinalSection();
    }

    /**
     * Fills the overall summary. The whole step is skipped when the entire bean is null, which
     * leaves the older values on screen.
     */
    private void refreshEntireProgress() {
        BlockItem4Progress.EntireBean entire = blockItem.getEntire();
        if (entire != null) {
            // Single evaluation labels the counts as read and waiting to be read; any other mode
            // labels them as scores merged and waiting to be merged.
            if ("单评".equals(markMode)) {
                totalAlreadyTipTv.setText("已阅");
                totalLeftTipTv.setText("待阅");
            } else {
                totalAlreadyTipTv.setText("已合分");
                totalLeftTipTv.setText("待合分");
            }

            totalAlreadySizeTv.setText(String.valueOf(entire.getBlockRead()));
            totalLeftSizeTv.setText(String.valueOf(entire.getBlockRemain()));
            // The maximum of 1 matches the raw fraction passed next, unlike the 0 to 100 scale
            // used by the ProgressBars.
            totalProgressView.setMaxProgress(1);
            totalProgressView.showProgress(getContext2(), entire.getPercentage(), R.color.o02);
        }
    }

    /**
     * Hidden when there is no detail or no final-evaluation group. Otherwise it shows the counts,
     * the block's final fraction as a 0 to 100 bar, and a flat list of teachers.
     */
    private void refreshFinalSection() {
        // 是否有终评数据
        if (blockItem.getDetail() == null ||
                blockItem.getDetail().getFinalEvaluate() == null ||
                blockItem.getDetail().getFinalEvaluate().size() <= 0) {
            finalRl.setVisibility(View.GONE);
            return;
        }
        // Shown again here because an earlier empty result may have hidden the section.
        finalRl.setVisibility(View.VISIBLE);
        finalContentLl.setVisibility(View.VISIBLE);
        finalAlreadyTv.setText("已阅" + blockItem.getDetail().getBlockFinalReviewedTaskCount());
        finalLeftTv.setText("待阅" + blockItem.getDetail().getBlockFinalRemainTaskCount());
        finalProgressBar.setMax(100);
        // The cast truncates: a fraction of 0.456 gives 45.6, and the bar shows 45.
        finalProgressBar.setProgress((int) (blockItem.getDetail().getBlockFinalPercentage() * 100));
        // This is an exact comparison, so 0.999 still gets the in-progress drawable even though
        // the bar reads 99.
        if (blockItem.getDetail().getBlockFinalPercentage() == 1f) {
            finalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
        } else {
            finalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_mark));
        }
        addFinalReviewers();
    }

    /**
     * Teachers of all final groups are listed one after another without school headers, and null
     * teachers are skipped. The container is cleared first so that repeated refreshes do not stack
     * rows.
     */
    private void addFinalReviewers() {
        finalContentLl.removeAllViews();
        for (int i = 0; i < blockItem.getDetail().getFinalEvaluate().size(); i++) {
            BlockItem4Progress.DetailBean.EvaluateBean evaluateBean = blockItem.getDetail().getFinalEvaluate().get(i);
            for (int j = 0; j < evaluateBean.getTeachers().size(); j++) {
                TeacherInfo teacherInfo = evaluateBean.getTeachers().get(j);
                if (teacherInfo != null) {
                    View teacherView = createReviewerView(teacherInfo, teacherInfo.getTotal());
                    finalContentLl.addView(teacherView);
                }
            }
        }
    }

    /**
     * Two layouts share the primary data. Mode code 4 hides the primary section and fills the
     * no-final section, whose fraction arrives as a string. Any other code hides the no-final
     * section and fills the primary one. Either section stays hidden when the detail has no
     * primary groups.
     */
    private void refreshPrimarySection() {
        if (markModeCode == 4) {
            primaryRl.setVisibility(View.GONE);
            noFinalRl.setVisibility(View.VISIBLE);

            if (blockItem.getDetail() == null ||
                    blockItem.getDetail().getPrimaryEvaluate() == null ||
                    blockItem.getDetail().getPrimaryEvaluate().size() <= 0) {
                noFinalRl.setVisibility(View.GONE);
                return;
            }

            noFinalContentLl.setVisibility(View.VISIBLE);
            // The icon beside the no-final section opens a bottom tip dialog.
            noFinalIv.setOnClickListener(v -> DialogUtil.showBottomTipDialog(getActivity()));
            noFinalAlreadyTv.setText("已阅" + blockItem.getDetail().getBlockNoFinalReviewedTaskCount());
            noFinalLeftTv.setText("待阅" + blockItem.getDetail().getBlockNoFinalRemainTaskCount());
            noFinalProgressBar.setMax(100);
            // The fraction is parsed from text: "0.5" becomes 0.5 and then a bar value of 50.
            float noFinalPercentage = Float.parseFloat(blockItem.getDetail().getBlockNoFinalPercentage());
            noFinalProgressBar.setProgress((int) (noFinalPercentage * 100));
            if (noFinalPercentage == 1f) {
                noFinalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            } else {
                noFinalProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_mark));
            }
            addPrimarySchools();
        } else {
            // Both sections are hidden first, so an empty result leaves neither of them showing.
            primaryRl.setVisibility(View.GONE);
            noFinalRl.setVisibility(View.GONE);

            if (blockItem.getDetail() == null ||
                    blockItem.getDetail().getPrimaryEvaluate() == null ||
                    blockItem.getDetail().getPrimaryEvaluate().size() <= 0) {
                primaryRl.setVisibility(View.GONE);
                return;
            }

            primaryRl.setVisibility(View.VISIBLE);
            primaryContentLl.setVisibility(View.VISIBLE);
            // Entire mark mode 0 titles the section as single-evaluation progress; any other mode
            // titles it as primary-evaluation progress.
            if (blockItem.getEntire().getMarkMode() == 0) {
                primaryTv.setText("单评进度");
            } else {
                primaryTv.setText("初评进度");
            }
            primaryAlreadyTv.setText("已阅" + blockItem.getDetail().getBlockPrimaryReviewedTaskCount());
            primaryLeftTv.setText("待阅" + blockItem.getDetail().getBlockPrimaryRemainTaskCount());
            primaryProgressBar.setMax(100);
            primaryProgressBar.setProgress((int) (blockItem.getDetail().getBlockPrimaryPercentage() * 100));
            if (blockItem.getDetail().getBlockPrimaryPercentage() == 1f) {
                primaryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            } else {
                primaryProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_mark));
            }
            addPrimarySchools();
        }
    }

    /**
     * Rebuilds the school rows in the container that refreshPrimarySection chose from
     * markModeCode, clearing it first. Each school adds two siblings: its row, and a collapsed
     * teacher list directly below it. Null school entries are skipped.
     */
    private void addPrimarySchools() {
        if (markModeCode != 4) {
            primaryContentLl.removeAllViews();
        } else {
            noFinalContentLl.removeAllViews();
        }
        for (int i = 0; i < blockItem.getDetail().getPrimaryEvaluate().size(); i++) {
            BlockItem4Progress.DetailBean.EvaluateBean evaluateBean = blockItem.getDetail().getPrimaryEvaluate().get(i);
            if (evaluateBean == null) {
                continue;
            }
            View schoolItem = LayoutInflater.from(getActivity()).inflate(R.layout.layout_school_progress_item, null);
            ImageView switchIv = schoolItem.findViewById(R.id.teacher_show_hide_switch_iv);
            switchIv.setImageDrawable(getResources().getDrawable(R.drawable.marking_icon_zk));
            // The divider is hidden only for index 0, so the first row has no line above it.
            schoolItem.findViewById(R.id.divider).setVisibility(i == 0 ? View.GONE : View.VISIBLE);
            TextView itemNameTv = schoolItem.findViewById(R.id.school_name_tv);
            itemNameTv.setText(evaluateBean.getSchool());
            TextView itemSizeTv = schoolItem.findViewById(R.id.school_progress_tv);
            // Shows read count over quota, for example 30/40.
            itemSizeTv.setText("进度: " + evaluateBean.getRead() + "/" + evaluateBean.getQuote());
            // In mode 4, tapping the progress text opens a dialog with the school's read,
            // unavailable and notCompose counts.
            if (markModeCode == 4) {
                itemSizeTv.setOnClickListener(v -> DialogUtil.showProgressInfoDialog(getActivity(), evaluateBean.getRead(),
                        evaluateBean.getUnavailable(), evaluateBean.getNotCompose()));
            }
            ProgressBar itemProgressBar = schoolItem.findViewById(R.id.school_progress_bar);
            itemProgressBar.setMax(100);
            // Below a fraction of exactly 1, school bars use the normal drawable, not the mark
            // drawable that the section bars use.
            itemProgressBar.setProgress((int) (evaluateBean.getPercentage() * 100));
            // 进度条处理
            if (evaluateBean.getPercentage() == 1f) {
                itemProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            } else {
                itemProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
            }

            // 老师列表，点击学校展开或收起
            LinearLayout llTeachers = new LinearLayout(getActivity());
            // Indented 25dp on both sides with a 17dp top gap, each converted to pixels for the
            // screen density.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(ScreenUtils.dp2px(getContext2(), 25), ScreenUtils.dp2px(getContext2(), 17), ScreenUtils.dp2px(getContext2(), 25), 0);
            llTeachers.setOrientation(LinearLayout.VERTICAL);
            llTeachers.setLayoutParams(layoutParams);
            // Starts collapsed, which matches the expand icon set on switchIv above.
            llTeachers.setVisibility(View.GONE);
            addTeacherViews(llTeachers, evaluateBean);
            schoolItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the current visibility, so each tap alternates between states. The
                    // icon is chosen after the change, so it reflects the new state.
                    llTeachers.setVisibility(llTeachers.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    switchIv.setImageDrawable(getResources().getDrawable(llTeachers.getVisibility() == View.VISIBLE ? R.drawable.marking_icon_sq : R.drawable.marking_icon_zk));
                }
            });
            if (markModeCode != 4) {
                primaryContentLl.addView(schoolItem);
                primaryContentLl.addView(llTeachers);
            } else {
                noFinalContentLl.addView(schoolItem);
                noFinalContentLl.addView(llTeachers);
            }
        }
    }

    /**
     * A null or empty teacher list leaves the container empty, so expanding that school shows
     * nothing.
     */
    private void addTeacherViews(LinearLayout llTeachers, BlockItem4Progress.DetailBean.EvaluateBean evaluateBean) {
        if (evaluateBean.getTeachers() != null && evaluateBean.getTeachers().size() > 0) {
            for (int i = 0; i < evaluateBean.getTeachers().size(); i++) {
                TeacherInfo teacherInfo = evaluateBean.getTeachers().get(i);
                if (teacherInfo == null) {
                    continue;
                }
                View teacherView = createReviewerView(teacherInfo, teacherInfo.getTotal());
                llTeachers.addView(teacherView);
            }
        }
    }

    /**
     * Same pattern as the final section, using the re-evaluation group, counts and fraction.
     */
    private void refreshReviewSection() {
        if (blockItem.getDetail() == null ||
                blockItem.getDetail().getReEvaluate() == null ||
                blockItem.getDetail().getReEvaluate().size() <= 0) {
            reviewRl.setVisibility(View.GONE);
            return;
        }

        reviewRl.setVisibility(View.VISIBLE);
        reviewContentLl.setVisibility(View.VISIBLE);
        reviewAlreadyTv.setText("已阅" + blockItem.getDetail().getBlockReReviewedTaskCount());
        reviewLeftTv.setText("待阅" + blockItem.getDetail().getBlockReRemainTaskCount());
        reviewProgressBar.setMax(100);
        reviewProgressBar.setProgress((int) (blockItem.getDetail().getBlockRePercentage() * 100));
        if (blockItem.getDetail().getBlockRePercentage() == 1f) {
            reviewProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
        } else {
            reviewProgressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_mark));
        }
        addReviewReviewers();
    }

    /**
     * Flat list of all re-evaluation teachers, cleared first like the final list; null teachers
     * are skipped.
     */
    private void addReviewReviewers() {
        reviewContentLl.removeAllViews();
        for (int i = 0; i < blockItem.getDetail().getReEvaluate().size(); i++) {
            BlockItem4Progress.DetailBean.EvaluateBean evaluateBean = blockItem.getDetail().getReEvaluate().get(i);
            for (int j = 0; j < evaluateBean.getTeachers().size(); j++) {
                TeacherInfo teacherInfo = evaluateBean.getTeachers().get(j);
                if (teacherInfo != null) {
                    View teacherView = createReviewerView(teacherInfo, teacherInfo.getTotal());
                    reviewContentLl.addView(teacherView);
                }
            }
        }
    }

    /**
     * Builds one teacher row. The bar drawable and dot colour are picked in priority order:
     * finished (fraction exactly 1), then the signed-in user, then everyone else. The total
     * parameter is the denominator shown after the read count.
     */
    @NonNull
    private View createReviewerView(final TeacherInfo teacherInfo, int total) {
        View teacherView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_reviewer_item, null);
        ImageView indexIv = teacherView.findViewById(R.id.item_point_iv);
        TextView nameTv = teacherView.findViewById(R.id.reviewer_name_tv);
        TextView sizeTv = teacherView.findViewById(R.id.item_size_tv);
        ProgressBar progressBar = teacherView.findViewById(R.id.progress_bar);
        RelativeLayout progressRl = teacherView.findViewById(R.id.progress_rl);
        nameTv.setText(teacherInfo.getName());

        progressBar.setMax(100);
        if (teacherInfo.getPercentage() == 1f) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            indexIv.setImageResource(R.drawable.bg_corners_50_o02);
        } else if (teacherInfo.getId() == YueJuanSp.getUserId()) {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_self));
            indexIv.setImageResource(R.drawable.bg_corners_50_b24);
        } else {
            progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
            indexIv.setImageResource(R.drawable.bg_corners_50_cdd6e4);
        }

        // 已阅与总量均为 0 时，按整题进度显示
        if (teacherInfo.getRead() == 0 && total == 0) {
            // 整题进度已完成，个人没有评阅
            if (blockItem.getEntire().getPercentage() == 1f) {
                // This overrides the drawable picked above. A teacher with 0/0 in a fully marked
                // block shows a full bar; otherwise the bar is empty and normal, whatever the
                // teacher's own fraction is.
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
                progressBar.setProgress(100);
            } else {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
                progressBar.setProgress(0);
            }
        } else {
            // Uses the teacher's own fraction, truncated onto 0 to 100; for example, 0.5 gives 50.
            progressBar.setProgress((int) (teacherInfo.getPercentage() * 100));
        }
        // The text always shows the raw counts, for example 0/0 even when the bar is drawn full.
        sizeTv.setText(teacherInfo.getRead() + "/" + total);
        // Tapping the name opens the contact dialog for this teacher.
        nameTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTeacherDialog(teacherInfo);
            }
        });

        // Mode 4 only: tapping the progress area opens a dialog with the teacher's read,
        // unavailable and notCompose counts.
        if (markModeCode == 4) {
            progressRl.setOnClickListener(v -> DialogUtil.showProgressInfoDialog(getActivity(),
                    teacherInfo.getRead(), teacherInfo.getUnavailable(), teacherInfo.getNotCompose()));
        }
        return teacherView;
    }

    /**
     * Shows name, school, an online or offline icon, and phone in a custom dialog. The phone is
     * replaced by the 保密 label when isHidePhone is set.
     */
    private void showTeacherDialog(TeacherInfo teacherInfo) {
        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(getContext2());
        View flTeacherInfo = LayoutInflater.from(getContext2()).inflate(R.layout.dialog_alert_teacher_info, null);
        TextView teacherNameTv = flTeacherInfo.findViewById(R.id.teacher_name_tv);
        TextView schoolNameTv = flTeacherInfo.findViewById(R.id.school_name_tv);
        TextView telNumberTv = flTeacherInfo.findViewById(R.id.tel_number_tv);
        ImageView teacherIsOnlineIv = flTeacherInfo.findViewById(R.id.teacher_is_online_iv);
        ImageView closeDialogIv = flTeacherInfo.findViewById(R.id.close_dialog_iv);

        teacherNameTv.setText("姓名：" + teacherInfo.getName());
        teacherIsOnlineIv.setImageDrawable(ContextCompat.getDrawable(getContext2(), teacherInfo.isOnline() ? R.drawable.marking_icon_teacher_online : R.drawable.marking_icon_teacher_offline));
        schoolNameTv.setText("学校：" + teacherInfo.getSchool());
        telNumberTv.setText(teacherInfo.isHidePhone() ? "电话：保密" : "电话：" + teacherInfo.getTel());
        // The dialog is created before the close listener is attached, because that listener has
        // to capture the dialog in order to dismiss it.
        final YxAlertDialog dialog = builder.setCustomView(flTeacherInfo).create();
        closeDialogIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}

/*
 * Shows marking progress for one school as a stack of cards, one per exam block, built from a
 * single SchoolProgressBean. Each card has up to four collapsible sections: primary, review and
 * final, plus a no-final section that replaces primary when the mode is "无仲裁多评". Each section
 * shows an overall progress bar and a list of per-teacher rows. Data arrives as JSON in the
 * arguments, parsed in onCreate, or later through setProgressBean, and fillBlocks rebuilds the
 * whole list from that shared bean each time. Pull-to-refresh, or a missing bean on first
 * visibility, asks the host activity (as refreshDataListener) to reload, and the activity is
 * expected to answer by calling setProgressBean.
 */
package com.allalix.yj.fragment;

import android.content.Context;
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
import com.allalix.common.view.YxAlertDialog;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.cache.sharepreference.YueJuanSp;
import com.allalix.hfs.repositories.yuejuan.entities.SchoolItem4Progress.BlocksBean;
import com.allalix.hfs.repositories.yuejuan.entities.SchoolItem4Progress.EvaluateBean;
import com.allalix.hfs.repositories.yuejuan.entities.SchoolItem4Progress.SchoolProgressBean;
import com.allalix.hfs.repositories.yuejuan.entities.TeacherInfo;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.yj.R;

/**
 * The fragment owns no loading logic. It renders whatever bean it holds and delegates every reload
 * to its host activity.
 */
public class ProgressBySchoolFragment extends BaseFragment {
    /**
     * Bundle key whose value is the progress bean serialized as a JSON string, not the bean object
     * itself.
     */
    public static final String ARG_PROGRESS_SCHOOL = "key_progress_school";

    /**
     * Cached across onCreateView calls so the hierarchy, and the listeners set in initViews, are
     * built only once for the fragment's lifetime.
     */
    private View rootView;
    private SmartRefreshLayout refreshLayout;
    private LinearLayout contentLayout;
    /**
     * Current data for every card. It is null until onCreate parses the arguments or
     * setProgressBean supplies a bean, and fillBlocks reads it without a null check.
     */
    private SchoolProgressBean progressBean;
    /**
     * Created with the fragment and used only to defer the first fillBlocks call to a later
     * message on its looper.
     */
    private Handler handler = new Handler();

    /**
     * Takes the bean already serialized to JSON; onCreate turns it back into a SchoolProgressBean.
     */
    public static ProgressBySchoolFragment newInstance(String progressBean) {
        ProgressBySchoolFragment progressBySchoolFragment = new ProgressBySchoolFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PROGRESS_SCHOOL, progressBean);
        progressBySchoolFragment.setArguments(args);
        return progressBySchoolFragment;
    }

    /**
     * Must run after rootView is inflated. The refresh callback casts the host activity to
     * refreshDataListener without an instanceof check, so the host has to implement that interface
     * before the user can pull to refresh.
     */
    private void initViews() {
        refreshLayout = rootView.findViewById(R.id.smart_refresh_layout);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                ((refreshDataListener) getActivity()).onRefresh();
            }
        });
        contentLayout = rootView.findViewById(R.id.content_ll);
    }

    /**
     * Stops the refresh animation only if one is running and leaves the displayed content
     * untouched. The host can use this to end a pull-to-refresh without supplying new data, and it
     * needs onCreateView to have run first.
     */
    public void resetVisibilityFlags() {
        if (refreshLayout.getState() == RefreshState.Refreshing){
            refreshLayout.finishRefresh();
        }
    }


    /**
     * Implemented by the host activity. onRefresh should fetch fresh progress and hand it back
     * through setProgressBean.
     */
    public interface refreshDataListener{
        void onRefresh();
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, progressBean stays null and onFragmentFirstVisible will ask the host
        // to load data instead.
        Bundle arguments = getArguments();
        if (arguments != null) {
            String progressJson = arguments.getString(ARG_PROGRESS_SCHOOL);
            progressBean = JsonUtils.fromJson(progressJson, SchoolProgressBean.class);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires the views only on the first call; later calls return the same cached
        // root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_progress_school_admin, container, false);
            initViews();
        }
        return rootView;
    }

    @Override
    protected void onFragmentFirstVisible() {
        // With no data yet and a host that can reload, nothing is drawn here. The host's reload is
        // expected to call setProgressBean, which draws the cards.
        if (progressBean == null && getActivity() instanceof refreshDataListener){
            ((refreshDataListener) getActivity()).onRefresh();
        }else {
            // Posting runs fillBlocks on a later message of the handler's looper instead of inside
            // the visibility callback itself.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    fillBlocks();
                }
            });
        }
    }

    /**
     * Requires onCreateView to have run, because refreshLayout is touched directly. It replaces
     * the data, ends any running pull-to-refresh, then redraws every card.
     */
    public void setProgressBean(SchoolProgressBean progressBean) {
        this.progressBean = progressBean;
        if (refreshLayout.getState() == RefreshState.Refreshing){
            refreshLayout.finishRefresh();
        }
        fillBlocks();
    }

    /**
     * Rebuilds contentLayout from scratch: existing cards are removed first, so repeated calls
     * never stack duplicates. Null blocks are skipped, and so is every block when the fragment has
     * no activity, leaving the list empty.
     */
    private void fillBlocks() {
        contentLayout.removeAllViews();
        if (progressBean.getBlocks() != null && progressBean.getBlocks().size() > 0) {
            for (int i = 0; i < progressBean.getBlocks().size(); i++) {
                BlocksBean blocksBean = progressBean.getBlocks().get(i);
                if (blocksBean != null && getActivity() != null) {
                    // Inflated with a null parent, so the root's layout_* attributes are not
                    // applied; addView later gives the card default LinearLayout params.
                    View itemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_block_school__progress_item, null);
                    TextView tvBlockName = itemView.findViewById(R.id.block_name_tv);
                    TextView tvMark = itemView.findViewById(R.id.mark_model_tv);
                    RelativeLayout headRl = itemView.findViewById(R.id.block_name_head_rl);
                    // The header background depends on a style flag read from CommonSp each time
                    // cards are built.
                    headRl.setBackgroundResource(CommonSp.isOpicStyle() ? R.drawable.opic_bg_shipingb : R.drawable.yj_bg_kp_gray);
                    // Long block names are cut to 10 characters
                    if (blocksBean.getBlockName().length() > 10) {
                        // For example, a 12-character name shows its first 10 characters followed
                        // by "...". A name of exactly 10 characters falls to the else branch and
                        // is shown unchanged.
                        tvBlockName.setText(blocksBean.getBlockName().substring(0, 10) + "...");
                    } else {
                        tvBlockName.setText(blocksBean.getBlockName());
                    }
                    tvMark.setText(blocksBean.getMode());
                    bindBlock(itemView, blocksBean);
                    contentLayout.addView(itemView);
                }
            }
        }
    }

    /**
     * The primary evaluation feeds two sections. Because bindPrimaryEvaluate requires the mode to
     * differ from "无仲裁多评" and bindNoFinalEvaluate requires it to equal it, at most one of those
     * two is visible per card.
     */
    private void bindBlock(View itemView, BlocksBean blocksBean) {
        bindPrimaryEvaluate(itemView, blocksBean.getPrimaryEvaluate(), blocksBean.getMode());
        bindReviewEvaluate(itemView, blocksBean.getReEvaluate());
        bindFinalEvaluate(itemView, blocksBean.getFinalEvaluate());
        bindNoFinalEvaluate(itemView, blocksBean.getPrimaryEvaluate(), blocksBean.getMode());
    }

    /**
     * The section is visible only when there is at least one teacher and the mode is not "无仲裁多评";
     * otherwise it is hidden so an old card's state cannot leak.
     */
    private void bindPrimaryEvaluate(View itemView, final EvaluateBean evaluateBean, final String mode) {
        RelativeLayout primaryRl = itemView.findViewById(R.id.primary_rl);
        if (evaluateBean != null
                && evaluateBean.getTeachers() != null
                && evaluateBean.getTeachers().size() > 0
                && !"无仲裁多评".equals(mode)) {
            TextView primaryTv = itemView.findViewById(R.id.primary_tv);
            // Only mode "单评" relabels the title; every other mode keeps the title text from the
            // layout.
            if ("单评".equals(mode)){
                primaryTv.setText("单评进度");
            }
            RelativeLayout headRl = itemView.findViewById(R.id.primary_head_rl);
            final ImageView showHideSwitch = itemView.findViewById(R.id.primary_show_hide_switch);
            // Starts with the collapsed icon, which matches the teacher list being hidden below.
            showHideSwitch.setImageDrawable(getResources().getDrawable(R.drawable.marking_icon_zk));
            TextView progressTv = itemView.findViewById(R.id.primary_progress_tv);
            ProgressBar progressBar = itemView.findViewById(R.id.primary_progress_bar);
            final LinearLayout teacherListLl = itemView.findViewById(R.id.primary_teacher_list_ll);
            progressTv.setText("进度:" + evaluateBean.getDone() + "/" + evaluateBean.getTotal());
            progressBar.setMax(100);
            // Exact float comparison: only a percentage of precisely 1.0 gets the "full" drawable,
            // so 0.999 still draws as normal.
            if (evaluateBean.getPercentage() == 1.0f) {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            } else {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
            }
            // The percentage is treated as a fraction scaled onto the 0–100 max, and the int cast
            // truncates: 0.456 becomes 45.6 and then 45.
            progressBar.setProgress((int) (evaluateBean.getPercentage() * 100));
            // Teacher rows are built while the list is hidden, and they appear only when the
            // header is tapped.
            fillPrimaryTeachers(teacherListLl, evaluateBean, mode);
            teacherListLl.setVisibility(View.GONE);
            // Flips the list's visibility, then picks the icon from the new state: "sq" when
            // expanded, "zk" when collapsed.
            headRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    teacherListLl.setVisibility(teacherListLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    showHideSwitch.setImageDrawable(getResources().getDrawable(teacherListLl.getVisibility() == View.VISIBLE ? R.drawable.marking_icon_sq : R.drawable.marking_icon_zk));
                }
            });
            primaryRl.setVisibility(View.VISIBLE);
        } else {
            primaryRl.setVisibility(View.GONE);
        }
    }

    /**
     * Counterpart of bindPrimaryEvaluate for mode "无仲裁多评" only, with the same teacher check. It
     * adds an info icon and a tappable progress text on top of the shared progress-bar and
     * collapse behavior.
     */
    private void bindNoFinalEvaluate(View itemView, final EvaluateBean evaluateBean, final String mode) {
        RelativeLayout noFinalRl = itemView.findViewById(R.id.no_final_rl);
        if (evaluateBean != null
                && evaluateBean.getTeachers() != null
                && evaluateBean.getTeachers().size() > 0
                && "无仲裁多评".equals(mode)) {
            RelativeLayout headRl = itemView.findViewById(R.id.no_final_head_rl);
            final ImageView showHideSwitch = itemView.findViewById(R.id.no_final_show_hide_switch);
            showHideSwitch.setImageDrawable(getResources().getDrawable(R.drawable.marking_icon_zk));
            ImageView infoIv = itemView.findViewById(R.id.no_final_iv);
            infoIv.setOnClickListener(v ->{
                DialogUtil.showBottomTipDialog(getActivity());
            });

            TextView progressTv = itemView.findViewById(R.id.no_final_progress_tv);
            ProgressBar progressBar = itemView.findViewById(R.id.no_final_progress_bar);
            final LinearLayout teacherListLl = itemView.findViewById(R.id.no_final_teacher_list_ll);
            progressTv.setText("进度：" + evaluateBean.getDone() + "/" + evaluateBean.getTotal());
            // Opens a dialog breaking the section's progress into done, unavailable and
            // not-composed counts taken from the same bean.
            progressTv.setOnClickListener(v -> {
                DialogUtil.showProgressInfoDialog(getActivity(),evaluateBean.getDone(),evaluateBean.getUnavailable(),evaluateBean.getNotCompose());
            });
            progressBar.setMax(100);
            if (evaluateBean.getPercentage() == 1.0f) {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            } else {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
            }
            progressBar.setProgress((int) (evaluateBean.getPercentage() * 100));
            // Passing mode lets fillPrimaryTeachers give each teacher row its own breakdown dialog
            // in this mode.
            fillPrimaryTeachers(teacherListLl, evaluateBean, mode);
            teacherListLl.setVisibility(View.GONE);
            headRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    teacherListLl.setVisibility(teacherListLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    int res = teacherListLl.getVisibility() == View.VISIBLE ? R.drawable.marking_icon_sq : R.drawable.marking_icon_zk;
                    showHideSwitch.setImageDrawable(getResources().getDrawable(res));
                }
            });
            noFinalRl.setVisibility(View.VISIBLE);
        } else {
            noFinalRl.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the container, then adds one row per non-null teacher, so calling it again replaces
     * the rows instead of appending to them.
     */
    private void fillPrimaryTeachers(final LinearLayout teacherListLl, EvaluateBean evaluateBean, String mode) {
        teacherListLl.removeAllViews();
        for (int i = 0; i < evaluateBean.getTeachers().size(); i++) {
            final TeacherInfo teacherInfo = evaluateBean.getTeachers().get(i);
            if (teacherInfo != null) {
                View teacherItemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_reviewer_item, null);
                ImageView pointIv = teacherItemView.findViewById(R.id.item_point_iv);
                TextView teacherNameTv = teacherItemView.findViewById(R.id.reviewer_name_tv);
                TextView progressTv = teacherItemView.findViewById(R.id.item_size_tv);
                RelativeLayout progressRl = teacherItemView.findViewById(R.id.progress_rl);
                ProgressBar progressBar = teacherItemView.findViewById(R.id.progress_bar);
                progressBar.setMax(100);
                // Colour priority: a finished teacher (percentage exactly 1.0) always gets the
                // "full" style, even the current user. Only an unfinished row whose id matches the
                // logged-in user id from YueJuanSp gets the "self" style, and everyone else gets
                // the normal one.
                if (teacherInfo.getPercentage() == 1.0f) {
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
                    pointIv.setImageResource(R.drawable.bg_corners_50_o02);
                } else {
                    if (teacherInfo.getId() == (YueJuanSp.getUserId())) {
                        progressBar.setProgressDrawable(getResources().getDrawable( R.drawable.bg_progress_self));
                        pointIv.setImageResource(R.drawable.bg_corners_50_b24);
                    } else {
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
                        pointIv.setImageResource(R.drawable.bg_corners_50_cdd6e4);
                    }
                }
                // Same fraction-to-0–100 truncation as the section bar: 0.75 shows as 75.
                progressBar.setProgress((int) (teacherInfo.getPercentage() * 100));
                teacherNameTv.setText(teacherInfo.getName());
                // Shows pieces read against the teacher's total, e.g. "12/40".
                progressTv.setText(teacherInfo.getRead() + "/" + teacherInfo.getTotal());

                // Only in mode "无仲裁多评" does tapping the row's progress area open the per-teacher
                // done/unavailable/not-composed dialog.
                if ("无仲裁多评".equals(mode)){
                    progressRl.setOnClickListener(v -> {
                        DialogUtil.showProgressInfoDialog(getActivity(),teacherInfo.getRead(),teacherInfo.getUnavailable(),teacherInfo.getNotCompose());
                    });
                }
                // Here only the name opens the teacher dialog. The review and final rows attach
                // the same action to the whole row instead.
                teacherNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTeacherInfo(teacherInfo);
                    }
                });

                teacherListLl.addView(teacherItemView);
            }
        }
    }

    /**
     * Unlike the primary section, visibility here ignores the mode and depends only on there being
     * at least one teacher.
     */
    private void bindReviewEvaluate(View itemView, final EvaluateBean evaluateBean) {
        RelativeLayout reviewRl = itemView.findViewById(R.id.review_rl);
        View dividerView = itemView.findViewById(R.id.review_divider);
        if (evaluateBean != null
                && evaluateBean.getTeachers() != null
                && evaluateBean.getTeachers().size() > 0) {
            RelativeLayout headRl = itemView.findViewById(R.id.review_head_rl);
            final ImageView showHideSwitch = itemView.findViewById(R.id.review_show_hide_switch);
            showHideSwitch.setImageDrawable(getResources().getDrawable(R.drawable.marking_icon_zk));
            TextView progressTv = itemView.findViewById(R.id.review_progress_tv);
            ProgressBar progressBar = itemView.findViewById(R.id.review_progress_bar);
            final LinearLayout teacherListLl = itemView.findViewById(R.id.review_teacher_list_ll);
            progressTv.setText("进度：" + evaluateBean.getDone() + "/" + evaluateBean.getTotal());
            progressBar.setMax(100);
            if (evaluateBean.getPercentage() == 1.0f) {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            } else {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
            }
            progressBar.setProgress((int) (evaluateBean.getPercentage() * 100));
            fillReviewTeachers(teacherListLl, evaluateBean);
            teacherListLl.setVisibility(View.GONE);
            headRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    teacherListLl.setVisibility(teacherListLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    int res = teacherListLl.getVisibility() == View.VISIBLE ? R.drawable.marking_icon_sq : R.drawable.marking_icon_zk;
                    showHideSwitch.setImageDrawable(getResources().getDrawable(res));
                }
            });
            // The divider is shown and hidden together with the section, so a hidden section
            // leaves no stray separator.
            dividerView.setVisibility(View.VISIBLE);
            reviewRl.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            reviewRl.setVisibility(View.GONE);
        }
    }

    /**
     * Uses the same clear-then-rebuild and colour priority as fillPrimaryTeachers, but has no
     * mode-specific dialog.
     */
    private void fillReviewTeachers(final LinearLayout teacherListLl, EvaluateBean evaluateBean) {
        teacherListLl.removeAllViews();
        for (int i = 0; i < evaluateBean.getTeachers().size(); i++) {
            final TeacherInfo teacherInfo = evaluateBean.getTeachers().get(i);
            if (teacherInfo != null) {
                View teacherItemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_reviewer_item, null);
                ImageView pointIv = teacherItemView.findViewById(R.id.item_point_iv);
                TextView teacherNameTv = teacherItemView.findViewById(R.id.reviewer_name_tv);
                TextView progressTv = teacherItemView.findViewById(R.id.item_size_tv);
                ProgressBar progressBar = teacherItemView.findViewById(R.id.progress_bar);
                progressBar.setMax(100);
                if (teacherInfo.getPercentage() == 1.0f) {
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
                    pointIv.setImageResource(R.drawable.bg_corners_50_o02);
                } else {
                    if (teacherInfo.getId() == (YueJuanSp.getUserId())) {
                        progressBar.setProgressDrawable(getResources().getDrawable( R.drawable.bg_progress_self));
                        pointIv.setImageResource(R.drawable.bg_corners_50_b24);
                    } else {
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
                        pointIv.setImageResource(R.drawable.bg_corners_50_cdd6e4);
                    }
                }
                progressBar.setProgress((int) (teacherInfo.getPercentage() * 100));
                teacherNameTv.setText(teacherInfo.getName());
                progressTv.setText(teacherInfo.getRead() + "/" + teacherInfo.getTotal());

                    // The whole row, not just the name, opens the teacher info dialog.
                    teacherItemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showTeacherInfo(teacherInfo);
                        }
                    });
                teacherListLl.addView(teacherItemView);
            }
        }
    }

    /**
     * Same shape as bindReviewEvaluate, including the mode-independent visibility rule and the
     * divider toggled with the section.
     */
    private void bindFinalEvaluate(View itemView, final EvaluateBean evaluateBean) {
        RelativeLayout finalRl = itemView.findViewById(R.id.final_rl);
        View dividerView = itemView.findViewById(R.id.final_divider);
        if (evaluateBean != null
                && evaluateBean.getTeachers() != null
                && evaluateBean.getTeachers().size() > 0) {
            RelativeLayout headRl = itemView.findViewById(R.id.final_head_rl);
            final ImageView showHideSwitch = itemView.findViewById(R.id.final_show_hide_switch);
            showHideSwitch.setImageDrawable(getResources().getDrawable(R.drawable.marking_icon_zk));
            TextView progressTv = itemView.findViewById(R.id.final_progress_tv);
            ProgressBar progressBar = itemView.findViewById(R.id.final_progress_bar);
            final LinearLayout teacherListLl = itemView.findViewById(R.id.final_teacher_list_ll);
            progressTv.setText("进度：" + evaluateBean.getDone() + "/" + evaluateBean.getTotal());
            progressBar.setMax(100);
            if (evaluateBean.getPercentage() == 1.0f) {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
            } else {
                progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
            }
            progressBar.setProgress((int) (evaluateBean.getPercentage() * 100));
            fillFinalTeachers(teacherListLl, evaluateBean);
            teacherListLl.setVisibility(View.GONE);
            headRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    teacherListLl.setVisibility(teacherListLl.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
                    int res = teacherListLl.getVisibility() == View.VISIBLE ? R.drawable.marking_icon_sq : R.drawable.marking_icon_zk;
                    showHideSwitch.setImageDrawable(getResources().getDrawable(res));
                }
            });
            dividerView.setVisibility(View.VISIBLE);
            finalRl.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.GONE);
            finalRl.setVisibility(View.GONE);
        }
    }

    /**
     * Matches fillReviewTeachers: the same colour priority, the same truncated 0–100 progress, and
     * a whole-row click that opens the teacher dialog.
     */
    private void fillFinalTeachers(final LinearLayout teacherListLl, EvaluateBean evaluateBean) {
        teacherListLl.removeAllViews();
        for (int i = 0; i < evaluateBean.getTeachers().size(); i++) {
            final TeacherInfo teacherInfo = evaluateBean.getTeachers().get(i);
            if (teacherInfo != null) {
                View teacherItemView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_progress_reviewer_item, null);
                ImageView pointIv = teacherItemView.findViewById(R.id.item_point_iv);
                TextView teacherNameTv = teacherItemView.findViewById(R.id.reviewer_name_tv);
                TextView progressTv = teacherItemView.findViewById(R.id.item_size_tv);
                ProgressBar progressBar = teacherItemView.findViewById(R.id.progress_bar);
                progressBar.setMax(100);
                if (teacherInfo.getPercentage() == 1.0f) {
                    progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_full));
                    pointIv.setImageResource(R.drawable.bg_corners_50_o02);
                } else {
                    if (teacherInfo.getId() == (YueJuanSp.getUserId())) {
                        progressBar.setProgressDrawable(getResources().getDrawable( R.drawable.bg_progress_self));
                        pointIv.setImageResource(R.drawable.bg_corners_50_b24);
                    } else {
                        progressBar.setProgressDrawable(getResources().getDrawable(R.drawable.bg_progress_normal));
                        pointIv.setImageResource(R.drawable.bg_corners_50_cdd6e4);
                    }
                }
                progressBar.setProgress((int) (teacherInfo.getPercentage() * 100));
                teacherNameTv.setText(teacherInfo.getName());
                progressTv.setText(teacherInfo.getRead() + "/" + teacherInfo.getTotal());

                teacherItemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTeacherInfo(teacherInfo);
                    }
                });
                teacherListLl.addView(teacherItemView);
            }
        }
    }

    /**
     * Builds a one-off dialog from a custom layout showing the teacher's name, school, online
     * state and phone.
     */
    private void showTeacherInfo(TeacherInfo teacherInfo) {
        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(getContext2());
        View schoolInfoView = LayoutInflater.from(getContext2()).inflate(R.layout.dialog_alert_teacher_info, null);
        TextView teacherNameTv = schoolInfoView.findViewById(R.id.teacher_name_tv);
        TextView schoolNameTv = schoolInfoView.findViewById(R.id.school_name_tv);
        TextView telNumberTv = schoolInfoView.findViewById(R.id.tel_number_tv);
        ImageView stateIv = schoolInfoView.findViewById(R.id.teacher_is_online_iv);
        ImageView closeIv = schoolInfoView.findViewById(R.id.close_dialog_iv);
        teacherNameTv.setText("姓名：" + teacherInfo.getName());
        Context context = getContext2();
        // The icon reflects the online flag at the time the bean was loaded; the dialog does not
        // refresh it.
        int res = teacherInfo.isOnline()? R.drawable.marking_icon_teacher_online: R.drawable.marking_icon_teacher_offline;
        stateIv.setImageDrawable(ContextCompat.getDrawable(context,res));
        schoolNameTv.setText("学校：" + teacherInfo.getSchool());

        // When isHidePhone is set, the number is replaced by fixed text and getTel is never read.
        telNumberTv.setText(teacherInfo.isHidePhone()?"电话：保密":"电话："+teacherInfo.getTel());
        // The dialog is created before the close listener is set so the listener can capture it
        // and dismiss that same instance.
        final YxAlertDialog dialog = builder.setCustomView(schoolInfoView).create();
        closeIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}

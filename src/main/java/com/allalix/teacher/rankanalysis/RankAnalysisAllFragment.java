/*
 * Shows the whole-exam rank analysis as two child fragments, a same-group section and a
 * score-trend section, each in its own frame. onCreate reads the arguments set in newInstance and
 * builds the presenter with the exam's mode. When the view is created, each child is looked up by
 * tag and, only if absent, added and its data requested. The presenter answers through
 * showSameGroupAnalysis and showScoreTrends, which pass the data on to the child.
 */
package com.allalix.teacher.rankanalysis;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.allalix.common.base.BaseFragment;
import com.allalix.hfs.enums.ExamMode;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamBrief;
import com.allalix.hfs.repositories.teacher.entities.exam.SameGroupAnalysis;
import com.allalix.hfs.repositories.teacher.entities.exam.ScoreTrend;
import com.allalix.teacher.R;
import com.allalix.teacher.rankanalysis.contract.RankAnalysisContract;
import com.allalix.teacher.rankanalysis.contract.RankAnalysisPresenter;

import java.util.List;

public class RankAnalysisAllFragment extends BaseFragment implements RankAnalysisContract.View {
    @BindView(R.id.score_group_fl)
    FrameLayout mScoreGroupFl;

    @BindView(R.id.score_trends_fl)
    FrameLayout mScoreTrendsFl;
    Unbinder unbinder;

    private String examId;
    private RankAnalysisContract.Presenter presenter;

    private FragmentManager childFragmentManager;

    /**
     * Stays OTHER when no exam brief was passed.
     */
    private ExamMode examMode = ExamMode.OTHER;

    private boolean isSample;
    private ExamBrief examBrief;

    /**
     * Kept across view recreation, so the layout is inflated once and the child fragment manager
     * is fetched once; later calls reuse this tree.
     */
    private View rootView;

    public static RankAnalysisAllFragment newInstance(String examId, boolean isSample, ExamBrief examBrief) {
        RankAnalysisAllFragment fragment = new RankAnalysisAllFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putString("examId", examId);
        args.putBoolean("isSample", isSample);
        args.putSerializable("examBrief", examBrief);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        examId = getArguments().getString("examId");
        isSample = getArguments().getBoolean("isSample", false);
        examBrief = (ExamBrief) getArguments().getSerializable("examBrief");
        if (examBrief != null) {
            examMode = examBrief.getMode();
        }
        presenter = new RankAnalysisPresenter(this, examMode);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rank_analysis, container, false);
            childFragmentManager = getChildFragmentManager();
        }
        // Binding runs on every onCreateView, matching the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);

        resetVisibilityFlags();
        ensureScoreTrendsFragment();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    public SameGroupFragment resetVisibilityFlags() {
        // Finds the SameGroupFragment by its tag, creates and adds it only when absent, and
        // returns it in both cases.
        SameGroupFragment fragment = (SameGroupFragment) childFragmentManager.findFragmentByTag("SameGroupFragment");
        if (fragment == null) {
            fragment = SameGroupFragment.newInstance(isSample, true, examBrief, -1);
            childFragmentManager.beginTransaction()
                    .add(R.id.score_group_fl, fragment, "SameGroupFragment")
                    .commitAllowingStateLoss();
            // Running the transaction now makes the fragment findable by tag at once, so a later
            // call from showSameGroupAnalysis returns this instance instead of adding another.
            childFragmentManager.executePendingTransactions();
            // Data is requested only when the child is new, so a child that survived view
            // recreation is not reloaded.
            presenter.loadSameGroupAnalysis(examId);
        }
        return fragment;
    }

    public ScoreTrendsFragment ensureScoreTrendsFragment() {
        ScoreTrendsFragment fragment = (ScoreTrendsFragment) childFragmentManager.findFragmentByTag("ScoreTrendsFragment");
        if (fragment == null) {
            fragment = ScoreTrendsFragment.newInstance(examId, isSample);
            childFragmentManager.beginTransaction()
                    .add(R.id.score_trends_fl, fragment, "ScoreTrendsFragment")
                    .commitAllowingStateLoss();
            childFragmentManager.executePendingTransactions();
            // Follows the same rule as the group section: the trend load starts only when a child
            // is newly added.
            presenter.loadScoreTrends(examId);
        }
        return fragment;
    }

    @Override
    public void showScoreTrends(List<ScoreTrend> trendList) {
        // Goes through the ensure method so the trends reach the fragment registered under the
        // tag.
        ensureScoreTrendsFragment().setScoreTrends(trendList);
    }

    @Override
    public void showSameGroupAnalysis(SameGroupAnalysis data) {
        resetVisibilityFlags().bindAnalysis(data);
    }
}

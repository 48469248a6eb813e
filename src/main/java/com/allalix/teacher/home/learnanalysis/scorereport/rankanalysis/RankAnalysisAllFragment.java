/*
 * Shows the all-subjects rank analysis as two child fragments, same-group and score trends, placed
 * in two frame layouts. A RankAnalysisPresenter delivers the data through showSameGroup and
 * showScoreTrends. Each ensure method looks its child up by tag. Only when the child is absent
 * does it create and add one and ask the presenter to load that section for examId, so each newly
 * created child triggers one load. The root view is kept across view recreation and rebound every
 * time.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis;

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
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.SameGroupAnalysis;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ScoreTrend;
import com.allalix.teacher.R;
import com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis.contract.RankAnalysisContract;
import com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis.contract.RankAnalysisPresenter;

import java.util.List;

/**
 * 全科考试分析
 */

public class RankAnalysisAllFragment extends BaseFragment implements RankAnalysisContract.View{



    private View rootView;

    private String examId;

    @BindView(R.id.score_group_fl)
    FrameLayout mScoreGroupFl;
    @BindView(R.id.score_trends_fl)
    FrameLayout mScoreTrendsFl;
    Unbinder unbinder;

    private FragmentManager childFragmentManager;

    private RankAnalysisContract.Presenter presenter;

    /**
     * Passed on to both child fragments.
     */
    private boolean isSample;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These keys must match those written by newInstance.
        examId = getArguments().getString("examId");
        isSample = getArguments().getBoolean("isSample", false);
        presenter = new RankAnalysisPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container
            , Bundle savedInstanceState) {

        // The view is inflated only once and reused on later calls. The child manager is taken at
        // the same moment, so it is set before the ensure calls below read it.
        if (rootView == null){
            rootView = inflater.inflate(R.layout.fragment_rank_analysis,container,false);
            childFragmentManager = getChildFragmentManager();
        }
        // A new binding is made on every call, matched by the unbind in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // Calling both ensure methods here creates the children and starts their loads as soon as
        // the view exists.
        ensureSameGroupFragment();
        ensureScoreTrendsFragment();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    public static RankAnalysisAllFragment newInstance(String examId, boolean isSample) {
        RankAnalysisAllFragment fragment = new RankAnalysisAllFragment();
        Bundle args = new Bundle();
        args.putString("examId", examId);
        args.putBoolean("isSample", isSample);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void showSameGroup(SameGroupAnalysis sameGroupAnalysis) {
        // If no tagged child is present, ensureSameGroupFragment creates one and requests another
        // load before this result is handed to it.
        ensureSameGroupFragment().showAnalysis(sameGroupAnalysis);
    }

    @Override
    public void showScoreTrends(List<ScoreTrend> scoreTrends) {
        ensureScoreTrendsFragment().setScoreTrends(scoreTrends);
    }

    public SameGroupFragment ensureSameGroupFragment() {
        SameGroupFragment fragment = ((SameGroupFragment) childFragmentManager
                .findFragmentByTag("SameGroupFragment"));
        if (fragment == null) {
            fragment = SameGroupFragment.newInstance(isSample);
            childFragmentManager
                    .beginTransaction()
                    .a(R.id.score_group_fl, fragment, "SameGroupFragment")
                    .j();
            childFragmentManager.c();
            // An existing child found by tag triggers no load, so a rebuilt view does not fetch
            // the data again.
            presenter.loadSameGroup(examId);
        }
        return fragment;
    }

    public ScoreTrendsFragment ensureScoreTrendsFragment() {
        ScoreTrendsFragment fragment = ((ScoreTrendsFragment) childFragmentManager
                .findFragmentByTag("ScoreTrendsFragment"));
        if (fragment == null) {
            // Unlike the same-group child, this one also receives examId.
            fragment = ScoreTrendsFragment.newInstance(examId, isSample);
            childFragmentManager
                    .beginTransaction()
                    .a(R.id.score_trends_fl, fragment, "ScoreTrendsFragment")
                    .j();
            childFragmentManager.c();
            presenter.loadScoreTrend(examId);
        }
        return fragment;
    }
}

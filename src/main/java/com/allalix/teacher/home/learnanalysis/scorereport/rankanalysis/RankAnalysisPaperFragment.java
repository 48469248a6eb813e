/*
 * Shows two child screens for one exam paper, a score-group chart and a score-trend view, and
 * passes presenter results on to them. onCreate reads the exam id, paper id and sample flag and
 * creates the presenter. onCreateView binds the layout and calls both child getters. On its first
 * call a getter finds no child under its tag, so it creates one in its container and asks the
 * presenter to load that child's data. The presenter's later showSameGroup or showScoreTrends call
 * goes through the same getter, which then returns the existing child.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis;

import android.os.Bundle;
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

public class RankAnalysisPaperFragment extends BaseFragment implements RankAnalysisContract.View {

    /**
     * Built in onCreate with this fragment as its view; it takes load requests from the two
     * getters and answers through showSameGroup and showScoreTrends.
     */
    private RankAnalysisContract.Presenter presenter;

    private String examId;
    private String paperId;

    private FragmentManager fragmentManager;

    private View rootView;
    Unbinder unbinder;
    @BindView(R.id.score_group_fl)
    FrameLayout mScoreGroupFl;
    @BindView(R.id.score_trends_fl)
    FrameLayout mScoreTrendsFl;

    private boolean isSample;

    /**
     * The bundle keys written here are the ones onCreate reads back, so both places must change
     * together.
     */
    public static RankAnalysisPaperFragment newInstance(String examId, String paperId,
                                                        boolean isSample) {
        RankAnalysisPaperFragment fragment = new RankAnalysisPaperFragment();
        Bundle bundle = new Bundle();
        bundle.putString("examId", examId);
        bundle.putString("paperId", paperId);
        bundle.putBoolean("isSample", isSample);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        examId = getArguments().getString("examId");
        paperId = getArguments().getString("paperId");
        // A missing flag counts as not a sample.
        isSample = getArguments().getBoolean("isSample", false);
        presenter = new RankAnalysisPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is kept and reused when the view is rebuilt, while binding runs on
        // every call so the fields point at it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_rank_analysis, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        initFragments();
        return rootView;
    }

    private void initFragments() {
        // fragmentManager is set only here, so both getters, and the show methods that use them,
        // need onCreateView to have run first.
        fragmentManager = getChildFragmentManager();
        getSameGroupFragment();
        getScoreTrendsFragment();
    }

    @Override
    public void showSameGroup(SameGroupAnalysis sameGroup) {
        getSameGroupFragment().showAnalysis(sameGroup);
    }

    @Override
    public void showScoreTrends(List<ScoreTrend> scoreTrends) {
        getScoreTrendsFragment().setScoreTrends(scoreTrends);
    }

    public SameGroupFragment getSameGroupFragment() {
        SameGroupFragment sameGroupFragment = (SameGroupFragment) fragmentManager
                .a(SameGroupFragment.TAG);
        // A null result means no child is registered under TAG yet. The new child is created with
        // the sample flag and handed, with the score-group container id and TAG, to the manager's
        // a() chain, and only then is the load requested, so each new child starts one load.
        if (sameGroupFragment == null) {
            sameGroupFragment = SameGroupFragment.newInstance(isSample);
            fragmentManager.a().a(mScoreGroupFl.getId(), sameGroupFragment, SameGroupFragment.TAG)
                    .j();
            fragmentManager.c();
            presenter.loadSameGroupByPaper(examId, paperId);
        }
        return sameGroupFragment;
    }

    public ScoreTrendsFragment getScoreTrendsFragment() {
        ScoreTrendsFragment scoreTrendsFragment = (ScoreTrendsFragment) fragmentManager
                .a("ScoreTrendsFragment");
        if (scoreTrendsFragment == null) {
            // The literal tag must be the same in the lookup and in the placement; otherwise each
            // call would create another child and start another load.
            scoreTrendsFragment = ScoreTrendsFragment.newInstance(examId, isSample);
            fragmentManager
                    .a()
                    .a(mScoreTrendsFl.getId(), scoreTrendsFragment, "ScoreTrendsFragment")
                    .j();
            fragmentManager.c();
            presenter.loadScoreTrendByPaper(examId, paperId);
        }
        return scoreTrendsFragment;
    }
}

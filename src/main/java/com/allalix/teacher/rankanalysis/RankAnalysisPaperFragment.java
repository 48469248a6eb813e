/*
 * Shows the rank analysis of one exam paper by hosting two child fragments, a SameGroupFragment in
 * score_group_fl and a ScoreTrendsFragment in score_trends_fl, and filling them with data from a
 * RankAnalysisPresenter. onCreate reads the arguments set by newInstance and builds the presenter
 * with the exam mode. onCreateView then binds the views and calls the two ensure methods. Each
 * ensure method looks its child up by tag, and only when it first adds that child does it ask the
 * presenter to load the child's data. The presenter answers through showScoreTrends and
 * showSameGroupAnalysis, which pass each result to the matching child.
 */
package com.allalix.teacher.rankanalysis;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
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

public class RankAnalysisPaperFragment extends BaseFragment
                                       implements RankAnalysisContract.View {
  @BindView(R.id.score_group_fl)   FrameLayout                  mScoreGroupFl;
  @BindView(R.id.score_trends_fl)  FrameLayout                  mScoreTrendsFl;
  Unbinder                                                      unbinder;

  private FragmentManager                                       fragmentManager;
  private View                                                  rootView;
  private RankAnalysisContract.Presenter                        presenter;
  private String                                                examId;
  private String                                                paperId;
  private boolean                                               isSample;
  // 考试模式取自传入的 ExamBrief，未传入时为 OTHER
  private ExamBrief                                             examBrief;
  private ExamMode                                              examMode = ExamMode.OTHER;

  private void initFragments() {
    // Children live in the child fragment manager, so the tag lookups in the ensure methods only
    // see fragments that this fragment added.
    fragmentManager = getChildFragmentManager();
    ensureSameGroupFragment();
    ensureScoreTrendsFragment();
  }

  public static RankAnalysisPaperFragment newInstance(String examId, String paperId,
                                                      boolean isSample, ExamBrief examBrief) {
    RankAnalysisPaperFragment fragment = new RankAnalysisPaperFragment();
    Bundle bundle = new Bundle();
    bundle.putString("examId", examId);
    bundle.putString("paperId", paperId);
    bundle.putBoolean("isSample", isSample);
    bundle.putSerializable("examBrief", examBrief);
    fragment.setArguments(bundle);
    return fragment;
  }

  /**
   * Returns the grading type of the paper in examBrief whose id equals paperId. It returns 0 when
   * there is no brief or no paper matches. For example, with papers "a" and "b" and paperId "b",
   * the second paper's grading type is returned.
   */
  public int resetVisibilityFlags() {
    if (examBrief == null) {
      return 0;
    }

    for (int i = 0; i < examBrief.getPapers().size(); i++) {
      if (TextUtils.equals(examBrief.getPapers().get(i).getPaperId(), paperId)) {
        return examBrief.getPapers().get(i).getGradingType();
      }
    }
    return 0;
  }

  public SameGroupFragment ensureSameGroupFragment() {
    SameGroupFragment f = (SameGroupFragment) fragmentManager.findFragmentByTag(SameGroupFragment.FRAGMENT_TAG);
    if (f == null) {
      f = SameGroupFragment.newInstance(isSample, false, examBrief, resetVisibilityFlags());
      // executePendingTransactions makes the new child findable by tag at once, so a later ensure
      // call, such as the one in showSameGroupAnalysis, gets this instance and does not add a
      // second one.
      fragmentManager.beginTransaction().add(mScoreGroupFl.getId(), f, SameGroupFragment.FRAGMENT_TAG).commitAllowingStateLoss();
      fragmentManager.executePendingTransactions();
      // Loading starts only when the child is first created. When the view is rebuilt and the
      // child is found by tag, no new request is made.
      presenter.loadSameGroupAnalysis(examId, paperId);
    }

    return f;
  }

  public ScoreTrendsFragment ensureScoreTrendsFragment() {
    // This tag literal must match the one used in the add below, or each call would add another
    // ScoreTrendsFragment.
    ScoreTrendsFragment f = (ScoreTrendsFragment) fragmentManager.findFragmentByTag(
        "ScoreTrendsFragment");
    if (f == null) {
      f = ScoreTrendsFragment.newInstance(examId, isSample);
      fragmentManager.beginTransaction().add(mScoreTrendsFl.getId(), f, "ScoreTrendsFragment").commitAllowingStateLoss();
      fragmentManager.executePendingTransactions();
      presenter.loadScoreTrends(examId, paperId);
    }
    return f;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    examId = getArguments().getString("examId");
    paperId = getArguments().getString("paperId");
    isSample = getArguments().getBoolean("isSample", false);
    examBrief = (ExamBrief) getArguments().getSerializable("examBrief");
    if (examBrief != null) {
      examMode = examBrief.getMode();
    }

    // The presenter must exist before onCreateView, because the ensure methods call it when they
    // add a child.
    presenter = new RankAnalysisPresenter(this, examMode);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The inflated view is kept across view destruction and reused, so the layout is inflated once
    // per fragment instance.
    if (rootView == null) {
      rootView = inflater.inflate(R.layout.fragment_rank_analysis, container, false);
    }
    unbinder = ButterKnife.bind(this, rootView);
    // Must run after binding, because the ensure methods use the ids of the bound containers.
    initFragments();
    return rootView;
  }

  @Override
  public void showScoreTrends(List<ScoreTrend> scoreTrends) {
    // Called by the presenter. If the child is missing, it is created again, which also starts
    // another load, before it receives the list.
    ensureScoreTrendsFragment().setScoreTrends(scoreTrends);
  }

  @Override
  public void showSameGroupAnalysis(SameGroupAnalysis sameGroupAnalysis) {
    ensureSameGroupFragment().bindAnalysis(sameGroupAnalysis);
  }
}

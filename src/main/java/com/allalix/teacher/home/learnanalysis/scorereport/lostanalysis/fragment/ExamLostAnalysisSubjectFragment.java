/*
 * Hosts one paper's lost-score analysis as three child fragments, for question difficulty,
 * per-question loss and knowledge-point stats, each in its own container. create() packs exam id,
 * paper id, subject and sample flag into arguments, and onCreate reads them back. The first
 * onCreateView builds the children and starts a presenter that loads knowledge stats and the lost
 * analysis. The presenter's callbacks then hand results to the children, found again by tag in the
 * child fragment manager, or hide the knowledge container when there is nothing to show.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.common.base.BaseFragment;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperKnowledgeState;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.contract.ExamQuestionLostAnalysisContract;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.presenter.ExamQuestionLostAnalysisPresenter;

import java.util.List;

/**
 * 单科考试丢分分析
 */

public class ExamLostAnalysisSubjectFragment extends BaseFragment
        implements ExamQuestionLostAnalysisContract.ExamQuestionLostAnalysisView {

    private String examId;
    private String paperId;
    private boolean isSample;
    private String subject;
    /**
     * Child fragment manager, set in onCreateView and used by every getter below, so the show
     * callbacks rely on onCreateView having run first.
     */
    private FragmentManager fm;

    /**
     * The values travel in the arguments bundle, which the framework keeps when the fragment is
     * recreated; onCreate reads them back under the same keys.
     */
    public static ExamLostAnalysisSubjectFragment create(String examId,
                                                         String paperId,
                                                         String subject,
                                                         boolean isSample) {
        ExamLostAnalysisSubjectFragment f = new ExamLostAnalysisSubjectFragment();
        Bundle args = new Bundle();
        args.putString("examId", examId);
        args.putString("paperId", paperId);
        args.putBoolean("isSample", isSample);
        args.putString("subject", subject);
        f.setArguments(args);
        return f;
    }

    private View rootView;
    private ExamQuestionLostAnalysisContract.ExamQuestionLostAnalysisBasePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by create(); without arguments getArguments() is null and
        // the next line throws.
        Bundle args = getArguments();
        examId = args.getString("examId");
        paperId = args.getString("paperId");
        isSample = args.getBoolean("isSample");
        subject = args.getString("subject");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in rootView, so later onCreateView calls return it as is and
        // neither the child setup nor the presenter's loads run again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_lost_analysis_subject, container, false);
            // On a fresh start the children are built here; when restoring from saved state the
            // child fragment manager brings back its own fragments, so only fm is fetched.
            if (savedInstanceState == null) {
                initFragments();
            } else {
                fm = getChildFragmentManager();
            }
            initPresenter();
        }
        return rootView;
    }

    /**
     * Pairs each new child with its container id and its TAG. The getters below look children up
     * by these same tags, so the tags must stay in step.
     */
    private void initFragments() {
        fm = getChildFragmentManager();
        FragmentTransaction tran = fm.beginTransaction();
        tran.a(R.id.question_difficulty_fragment_container_ll,
                ExamQuestionDifficultyAnalysisFragment.create(isSample),
                ExamQuestionDifficultyAnalysisFragment.TAG);
        tran.a(R.id.question_lost_analysis_fragment_container_ll,
                ExamQuestionLostAnalysisFragment.newInstance(subject,examId,paperId,isSample),
                ExamQuestionLostAnalysisFragment.TAG);
        tran.a(R.id.exam_question_knowledge_stat_fragment_container_ll,
                ExamQuestionKnowledgeStatFragment.create(),
                ExamQuestionKnowledgeStatFragment.TAG);
        tran.i();
    }

    /**
     * Both loads start at once with the same ids. Results arrive in showKnowledgeStats or
     * showKnowledgeStatError, and in showQuestionLostAnalysis.
     */
    private void initPresenter() {
        presenter = new ExamQuestionLostAnalysisPresenter(this);
        presenter.loadKnowledgeStates(examId,paperId);
        presenter.loadQuestionLostAnalysis(examId,paperId);
    }
    @Override
    public void showLostAnalysisError(YxHttpResult result) {

    }

    /**
     * Finds the difficulty child by tag; if it is absent, a new one is created for the same
     * container id and tag, and that new instance is returned.
     */
    private ExamQuestionDifficultyAnalysisFragment getDifficultyFragment() {
        ExamQuestionDifficultyAnalysisFragment f
                = (ExamQuestionDifficultyAnalysisFragment) fm.findFragmentByTag(ExamQuestionDifficultyAnalysisFragment.TAG);
        if (f == null) {
            f = ExamQuestionDifficultyAnalysisFragment.create(isSample);
            fm.beginTransaction()
                    .a(R.id.question_difficulty_fragment_container_ll,
                            f,
                            ExamQuestionDifficultyAnalysisFragment.TAG)
                    .i();
        }
        return f;
    }

    /**
     * Same lookup-or-create pattern as getDifficultyFragment, for the per-question loss child,
     * rebuilt from the stored subject, exam id, paper id and sample flag.
     */
    private ExamQuestionLostAnalysisFragment getLostAnalysisFragment() {
        ExamQuestionLostAnalysisFragment f
                = (ExamQuestionLostAnalysisFragment) fm.findFragmentByTag(ExamQuestionLostAnalysisFragment.TAG);
        if (f == null) {
            f = ExamQuestionLostAnalysisFragment.newInstance(subject,examId,paperId,isSample);
            fm.beginTransaction()
                    .a(R.id.question_lost_analysis_fragment_container_ll,
                            f,
                            ExamQuestionLostAnalysisFragment.TAG)
                    .i();
        }
        return f;
    }

    /**
     * Same lookup-or-create pattern, for the knowledge-stat child, which needs no arguments.
     */
    private ExamQuestionKnowledgeStatFragment getKnowledgeStatFragment() {
        ExamQuestionKnowledgeStatFragment f
                = (ExamQuestionKnowledgeStatFragment) fm.findFragmentByTag(ExamQuestionKnowledgeStatFragment.TAG);
        if (f == null) {
            f = ExamQuestionKnowledgeStatFragment.create();
            fm.beginTransaction()
                    .a(R.id.exam_question_knowledge_stat_fragment_container_ll,
                            f,
                            ExamQuestionKnowledgeStatFragment.TAG)
                    .i();
        }
        return f;
    }

    @Override
    public void showQuestionLostAnalysis(ExamPaperQuestionLostAnalysis analysis) {
        // One lost-analysis result feeds both the difficulty child and the per-question loss
        // child.
        getDifficultyFragment().showAnalysis(analysis);
        getLostAnalysisFragment().showAnalysis(analysis);
    }

    @Override
    public void showKnowledgeStats(List<ExamPaperKnowledgeState> kpStates) {
        // A null or empty list hides the whole knowledge container instead of reaching the child.
        // For example, an empty list sets the container to GONE, while three states go to
        // setKnowledgeStates.
        if (kpStates != null && kpStates.size() != 0) {
            getKnowledgeStatFragment().setKnowledgeStates(kpStates);
        }else{
            rootView.findViewById(R.id.exam_question_knowledge_stat_fragment_container_ll)
                    .setVisibility(View.GONE);
        }
    }

    @Override
    public void showKnowledgeStatError(YxHttpResult res) {
        // A failed knowledge-stat load hides the container the same way as an empty result.
        rootView.findViewById(R.id.exam_question_knowledge_stat_fragment_container_ll)
                .setVisibility(View.GONE);
    }
}

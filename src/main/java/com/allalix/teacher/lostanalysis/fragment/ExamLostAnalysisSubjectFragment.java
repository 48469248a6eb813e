/*
 * Hosts the subject-level lost-point analysis as three child fragments for difficulty, lost
 * analysis and knowledge statistics, each placed in a fixed container of its own layout. onCreate
 * reads the exam id, paper id, subject and sample flag from the arguments. The first onCreateView
 * inflates the layout, adds the children and creates the presenter, which starts both loads. The
 * presenter answers through the view callbacks: a lost analysis goes to the difficulty and
 * lost-analysis children, and knowledge states go to the statistics child, whose container is
 * hidden when the list is empty or the load fails.
 */
package com.allalix.teacher.lostanalysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.common.base.BaseFragment;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperKnowledgeState;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.lostanalysis.contract.ExamQuestionLostAnalysisContract;
import com.allalix.teacher.lostanalysis.presenter.ExamQuestionLostAnalysisPresenter;

import java.util.List;

public class ExamLostAnalysisSubjectFragment extends BaseFragment
        implements ExamQuestionLostAnalysisContract.ExamQuestionLostAnalysisView {
    /**
     * Inflated once and kept, so the children and the presenter are set up only on the first
     * onCreateView.
     */
    private View rootView;
    private String examId;
    private String paperId;
    private boolean isSample;
    /**
     * Set in initFragments and used by every add*Fragment helper, so the show callbacks depend on
     * initFragments having run first.
     */
    private FragmentManager mChildFragmentManager;
    private ExamQuestionLostAnalysisContract.ExamQuestionLostAnalysisBasePresenter presenter;
    private String subject;

    private void initPresenter() {
        // Both loads start back to back with the same ids, and each result comes back through its
        // own view callback, so neither display waits for the other.
        presenter = new ExamQuestionLostAnalysisPresenter(this);
        presenter.loadQuestionLostAnalysis(examId, paperId);
        presenter.loadKnowledgeStates(examId, paperId);
    }

    // Returns the child fragment by tag, adding it first if it is not there yet.
    private ExamQuestionDifficultyAnalysisFragment addDifficultyAnalysisFragment() {
        ExamQuestionDifficultyAnalysisFragment fragment = (ExamQuestionDifficultyAnalysisFragment) mChildFragmentManager
                .findFragmentByTag(ExamQuestionDifficultyAnalysisFragment.FRAGMENT_TAG);
        if (fragment == null) {
            fragment = ExamQuestionDifficultyAnalysisFragment.newInstance(isSample);
            mChildFragmentManager.beginTransaction()
                    .add(R.id.question_difficulty_fragment_container_ll, fragment, ExamQuestionDifficultyAnalysisFragment.FRAGMENT_TAG)
                    .commit();
        }
        return fragment;
    }

    /**
     * Uses the same lookup-or-add pattern as addDifficultyAnalysisFragment. The literal tag must
     * stay identical to the one in initFragments, or the lookup misses and a second copy is added
     * to the container.
     */
    private ExamQuestionLostAnalysisFragment addLostAnalysisFragment() {
        ExamQuestionLostAnalysisFragment fragment = (ExamQuestionLostAnalysisFragment) mChildFragmentManager
                .findFragmentByTag("ExamQuestionLostAnalysisFragment");
        if (fragment == null) {
            fragment = ExamQuestionLostAnalysisFragment.newInstance(subject, examId, paperId, isSample);
            mChildFragmentManager.beginTransaction()
                    .add(R.id.question_lost_analysis_fragment_container_ll, fragment, "ExamQuestionLostAnalysisFragment")
                    .commit();
        }
        return fragment;
    }

    /**
     * Uses the same pattern for the statistics child, which is built without arguments and gets
     * its data later through setKnowledgeStates.
     */
    private ExamQuestionKnowledgeStatFragment addKnowledgeStatFragment() {
        ExamQuestionKnowledgeStatFragment fragment = (ExamQuestionKnowledgeStatFragment) mChildFragmentManager
                .findFragmentByTag(ExamQuestionKnowledgeStatFragment.FRAGMENT_TAG);
        if (fragment == null) {
            fragment = ExamQuestionKnowledgeStatFragment.newInstance();
            mChildFragmentManager.beginTransaction()
                    .add(R.id.exam_question_knowledge_stat_fragment_container_ll, fragment, ExamQuestionKnowledgeStatFragment
                            .FRAGMENT_TAG)
                    .commit();
        }
        return fragment;
    }

    /**
     * Adds all missing children in a single transaction and checks each tag first, so a child the
     * manager already holds, such as one it restored, is not added twice.
     */
    private void initFragments() {
        mChildFragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = mChildFragmentManager.beginTransaction();
        if (mChildFragmentManager.findFragmentByTag(ExamQuestionDifficultyAnalysisFragment.FRAGMENT_TAG) == null)
        transaction.add(R.id.question_difficulty_fragment_container_ll, ExamQuestionDifficultyAnalysisFragment.newInstance
                (isSample), ExamQuestionDifficultyAnalysisFragment.FRAGMENT_TAG);
        if (mChildFragmentManager.findFragmentByTag("ExamQuestionLostAnalysisFragment") == null)
        transaction.add(R.id.question_lost_analysis_fragment_container_ll, ExamQuestionLostAnalysisFragment.newInstance(subject,
                examId, paperId, isSample), "ExamQuestionLostAnalysisFragment");
        if (mChildFragmentManager.findFragmentByTag(ExamQuestionKnowledgeStatFragment.FRAGMENT_TAG) == null)
        transaction.add(R.id.exam_question_knowledge_stat_fragment_container_ll, ExamQuestionKnowledgeStatFragment
                .newInstance(), ExamQuestionKnowledgeStatFragment.FRAGMENT_TAG);
        transaction.commit();
    }

    /**
     * The argument keys written here must match the ones onCreate reads back.
     */
    public static ExamLostAnalysisSubjectFragment newInstance(String examId, String paperId, String subject, boolean isSample) {
        ExamLostAnalysisSubjectFragment fragment = new ExamLostAnalysisSubjectFragment();
        Bundle args = new Bundle();
        args.putString("examId", examId);
        args.putString("paperId", paperId);
        args.putBoolean("isSample", isSample);
        args.putString("subject", subject);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Assumes the fragment was built by newInstance. A missing key yields null for the strings
        // and false for isSample.
        Bundle bundle = getArguments();
        examId = bundle.getString("examId");
        paperId = bundle.getString("paperId");
        isSample = bundle.getBoolean("isSample");
        subject = bundle.getString("subject");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the first call inflates, adds the children and starts loading; later calls return
        // the cached view without reloading.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_lost_analysis_subject, container, false);
            initFragments();
            initPresenter();
        }
        return rootView;
    }

    @Override
    public void showLostAnalysis(ExamPaperQuestionLostAnalysis examPaperQuestionLostAnalysis) {
        // The same analysis object goes to both children, difficulty first and then lost analysis.
        // Each helper adds its child if the tag lookup finds none.
        ExamQuestionDifficultyAnalysisFragment difficultyAnalysisFragment = addDifficultyAnalysisFragment();
        difficultyAnalysisFragment.showAnalysis(examPaperQuestionLostAnalysis);
        ExamQuestionLostAnalysisFragment lostAnalysisFragment = addLostAnalysisFragment();
        lostAnalysisFragment.showAnalysis(examPaperQuestionLostAnalysis);
    }

    @Override
    public void onLostAnalysisFailure(YxHttpResult yxHttpResult) {

    }

    @Override
    public void onKnowledgeStatFailure(YxHttpResult yxHttpResult) {

        // A failed load hides the whole statistics section rather than showing an error in it.
        View fragmentContainer = rootView.findViewById(R.id.exam_question_knowledge_stat_fragment_container_ll);
        fragmentContainer.setVisibility(View.GONE);
    }

    @Override
    public void showKnowledgeStates(List<ExamPaperKnowledgeState> knowledgeStates) {
        // A null or empty list is handled like a failure: the section is hidden and no child
        // fragment is looked up or added.
        if (knowledgeStates == null || knowledgeStates.size() == 0) {
            View fragmentContainer = rootView.findViewById(R.id.exam_question_knowledge_stat_fragment_container_ll);
            fragmentContainer.setVisibility(View.GONE);
            return;
        }
        ExamQuestionKnowledgeStatFragment fragment = addKnowledgeStatFragment();
        fragment.setKnowledgeStates(knowledgeStates);
    }
}

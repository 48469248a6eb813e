/*
 * Screen that shows a subject analysis for the exam whose ID arrives in the EXTRA_EXAM_ID intent
 * extra. On creation it binds views, builds the presenter and starts loadPaperAnalysis. It then
 * either shows the scroll area and sets up two fragments under fixed tags or, with no network,
 * shows the no-network view instead. When the presenter delivers an ExamPaperAnalysis, both
 * fragments receive it, each found by tag or created on the spot. The title bar's left button
 * finishes the activity.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ScrollView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.view.DefaultView;
import com.allalix.common.view.title.OnTitleClickListener;
import com.allalix.common.view.title.YxTitleBar;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis.fragment.ExamAdvDisadvAnalysisFragment;
import com.allalix.teacher.home.learnanalysis.scorereport.subjectanalysis.fragment.ExamSubjectTrendFragment;
import com.allalix.utils.NetWorkStateUtils;

public class ExamSubjectAnalysisActivity extends BaseActivity implements ExamSubjectAnalysisContract.ExamSubjectAnalysisView {

    /**
     * Callers must put the exam ID under this key. Without it, examId is null, and that null is
     * what the presenter and the fragments receive.
     */
    public static final String EXTRA_EXAM_ID = "key_exam_id";

    @BindView(R.id.noNetView)
    DefaultView mNoNetView;
    @BindView(R.id.scroll)
    ScrollView mScorll;

    private String examId;
    private ExamSubjectAnalysisContract.ExamSubjectAnalysisBasePresenter presenter;
    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_subject_analysis);
        ButterKnife.bind(this);
        // Read before initPresenterAndTitle and initFragments, because both of them use examId.
        examId = getIntent().getStringExtra(EXTRA_EXAM_ID);
        fragmentManager = getSupportFragmentManager();
        // The paper-analysis request starts here whatever the network state, so showPaperAnalysis
        // or showError can arrive even while the no-network view is showing.
        initPresenterAndTitle();
        if (NetWorkStateUtils.isNetworkAvailable(this)) {
            mScorll.setVisibility(View.VISIBLE);
            mNoNetView.setVisibility(View.GONE);
            initFragments();
        } else {
            mScorll.setVisibility(View.GONE);
            mNoNetView.setVisibility(View.VISIBLE);
        }
    }

    private void initFragments() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction mTransaction = fragmentManager.beginTransaction();
        // These tag strings must stay identical to the ones in getAdvDisadvFragment and
        // getSubjectTrendFragment, since those getters look the fragments up with
        // findFragmentByTag.
        mTransaction.a(R.id.adv_dis_analysis_ll, ExamAdvDisadvAnalysisFragment.newInstance(examId, false), "ExamAdvDisadvAnalysisFragment")
                .a(R.id.tend_subject_ll, ExamSubjectTrendFragment.newInstance(), "ExamSubjectTrendFragment");
        mTransaction.i();
    }

    private void initPresenterAndTitle() {
        presenter = new ExamSubjectAnalysisPresenter(this);
        presenter.loadPaperAnalysis(examId);
        YxTitleBar yxTitleBar = (YxTitleBar) findViewById(R.id.title);
        yxTitleBar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onTitleClick() {

            }

            @Override
            public void onRightClick() {

            }
        });
    }



    private void bindAdvDisadv(ExamPaperAnalysis examPaperAnalysis){
        getAdvDisadvFragment().setPaperAnalysis(examPaperAnalysis);
    }

    private void bindSubjectTrend(ExamPaperAnalysis examPaperAnalysis){
        getSubjectTrendFragment().setPaperAnalysis(examPaperAnalysis);
    }

    @Override
    public void showPaperAnalysis(ExamPaperAnalysis examPaperAnalysis) {
        bindAdvDisadv(examPaperAnalysis);
        bindSubjectTrend(examPaperAnalysis);
    }

    @Override
    public void showError(YxHttpResult yxHttpResult) {
        // Only code 1 produces a message; any other code passed here shows nothing.
        if (yxHttpResult.getCode() == 1){
            Toast.makeText(this, "暂无考试", Toast.LENGTH_SHORT).show();
        }
    }

    private ExamAdvDisadvAnalysisFragment getAdvDisadvFragment(){
        // Looks the fragment up by tag. If nothing is found, it creates a new instance and passes
        // it, with the same tag and container, to a new transaction, so a result can still be
        // bound when initFragments never ran.
        ExamAdvDisadvAnalysisFragment fragment = (ExamAdvDisadvAnalysisFragment) fragmentManager.findFragmentByTag("ExamAdvDisadvAnalysisFragment");
        if(fragment == null){
            fragment = ExamAdvDisadvAnalysisFragment.newInstance(examId, false);
            fragmentManager.beginTransaction().a(R.id.adv_dis_analysis_ll, fragment, "ExamAdvDisadvAnalysisFragment").i();
        }
        return fragment;
    }

    private ExamSubjectTrendFragment getSubjectTrendFragment(){
        ExamSubjectTrendFragment fragment = (ExamSubjectTrendFragment) fragmentManager.findFragmentByTag("ExamSubjectTrendFragment");
        if(fragment == null){
            fragment = ExamSubjectTrendFragment.newInstance();
            fragmentManager.beginTransaction().a(R.id.tend_subject_ll, fragment, "ExamSubjectTrendFragment").i();
        }
        return fragment;
    }
}

/*
 * Shows subject analysis for one exam. It reads the exam id and mode from the intent, starts the
 * presenter's load, and feeds the result to an ExamAdvDisadvAnalysisFragment and an
 * ExamSubjectTrendFragment. Fragments are found by tag and created on demand, so a result still
 * has a fragment to show in when addFragments did not run. When offline, the scroll content is
 * hidden for the no-network view, but the load request is still issued.
 */
package com.allalix.teacher.subjectanalysis;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.view.DefaultView;
import com.allalix.common.view.title.OnTitleClickListener;
import com.allalix.common.view.title.YxTitleBar;
import com.allalix.hfs.enums.ExamMode;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.subjectanalysis.fragment.ExamAdvDisadvAnalysisFragment;
import com.allalix.teacher.subjectanalysis.fragment.ExamSubjectTrendFragment;
import com.allalix.utils.NetWorkStateUtils;
import com.allalix.utils.ToastUtils;

public class ExamSubjectAnalysisActivity extends BaseActivity implements ExamSubjectAnalysisContract.ExamSubjectAnalysisView {
    /**
     * These are intent extra keys: the id is read as a String, and the mode is read as a
     * Serializable cast to ExamMode.
     */
    public static final String KEY_EXAM_ID = "key_exam_id";
    public static final String KEY_EXAM_MODE = "key_exam_mode";
    private String examId;
    private ExamSubjectAnalysisContract.ExamSubjectAnalysisBasePresenter presenter;
    private ExamMode examMode;
    private FragmentManager fragmentManager;
    @BindView(R.id.noNetView)
    DefaultView mNoNetView;
    @BindView(R.id.scroll)
    ScrollView mScorll;


    /**
     * The tag must match the one used in addFragments; otherwise a second fragment would be added
     * to the same container.
     */
    private ExamAdvDisadvAnalysisFragment getAdvDisadvFragment() {
        ExamAdvDisadvAnalysisFragment fragment = (ExamAdvDisadvAnalysisFragment) fragmentManager
                .findFragmentByTag("ExamAdvDisadvAnalysisFragment");
        if (fragment == null) {
            fragment = ExamAdvDisadvAnalysisFragment.newInstance(examId, false);
            fragmentManager.beginTransaction().add(R.id.adv_dis_analysis_ll, fragment, "ExamAdvDisadvAnalysisFragment")
                    .commit();
        }
        return fragment;
    }

    /**
     * Uses the same lookup-or-add as getAdvDisadvFragment, for the trend container.
     */
    private ExamSubjectTrendFragment getSubjectTrendFragment() {
        ExamSubjectTrendFragment fragment = (ExamSubjectTrendFragment) fragmentManager
                .findFragmentByTag("ExamSubjectTrendFragment");
        if (fragment == null) {
            fragment = ExamSubjectTrendFragment.resetVisibilityFlags();
            fragmentManager.beginTransaction().add(R.id.tend_subject_ll, fragment, "ExamSubjectTrendFragment")
                    .commit();
        }
        return fragment;
    }


    /**
     * The load starts only when an exam id came with the intent; without one, no analysis is
     * requested.
     */
    private void initPresenter() {
        presenter = new ExamSubjectAnalysisPresenter(this);
        if (examId != null) {
            presenter.loadExamAnalysis(examId, examMode);
        }
        YxTitleBar title = (YxTitleBar) findViewById(R.id.title);
        title.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onLeftClick() {

            }

            @Override
            public void onMiddleClick() {

            }

            @Override
            public void onRightClick() {
                finish();
            }
        });
    }

    /**
     * Adds both fragments in one transaction under the tags the getters look up, so later results
     * reuse them instead of creating new ones.
     */
    private void addFragments() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.adv_dis_analysis_ll,
                ExamAdvDisadvAnalysisFragment.newInstance(examId, false),
                "ExamAdvDisadvAnalysisFragment");
        transaction.add(R.id.tend_subject_ll, ExamSubjectTrendFragment.resetVisibilityFlags(),
                "ExamSubjectTrendFragment");
        transaction.commit();
    }

    private void showAdvDisadvAnalysis(ExamPaperAnalysis analysis) {
        getAdvDisadvFragment().setAnalysis(analysis);
    }

    private void showSubjectTrend(ExamPaperAnalysis analysis) {
        getSubjectTrendFragment().showAnalysis(analysis);
    }

    @Override
    public void showNoExamError(YxHttpResult result) {
        // Only code 1 produces a toast; any other non-zero code is ignored here.
        if (result.getCode() == 1) {
            ToastUtils.showShort(ExamSubjectAnalysisActivity.this, "暂无考试");
        }
    }

    @Override
    public void showExamAnalysis(ExamPaperAnalysis analysis) {
        // The same analysis object goes to both fragments.
        showAdvDisadvAnalysis(analysis);
        showSubjectTrend(analysis);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_subject_analysis);
        ButterKnife.bind(this);
        examId = getIntent().getStringExtra(KEY_EXAM_ID);
        // The cast throws ClassCastException if the extra holds another type; a missing extra
        // gives null, which is passed on to the presenter.
        examMode = (ExamMode) getIntent().getSerializableExtra(KEY_EXAM_MODE);
        // Must be set before initPresenter, because the fragment getters use it when results
        // arrive.
        fragmentManager = getSupportFragmentManager();
        initPresenter();
        // Network state is checked only here, at creation, and fragments are added only when
        // online.
        if (NetWorkStateUtils.isNetworkAvailable(this)) {
            mScorll.setVisibility(View.VISIBLE);
            mNoNetView.setVisibility(View.GONE);
            addFragments();
        } else {
            mScorll.setVisibility(View.GONE);
            mNoNetView.setVisibility(View.VISIBLE);
        }
    }


}

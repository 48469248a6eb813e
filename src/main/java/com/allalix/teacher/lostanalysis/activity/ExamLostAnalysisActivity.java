/*
 * Hosts a single lost-analysis subject fragment for one exam paper, chosen by the exam id, paper
 * id and subject in the launching intent. On create it binds views, reads the extras and wires the
 * title bar. If the network is connected it shows the container and adds the fragment; otherwise
 * it shows only the no-network view, and nothing here tries again later. It implements
 * ExamContract.View, with showExam left empty.
 */
package com.allalix.teacher.lostanalysis.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.view.DefaultView;
import com.allalix.common.view.title.OnTitleClickListener;
import com.allalix.common.view.title.YxTitleBar;
import com.allalix.hfs.repositories.teacher.entities.Classes;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamBrief;
import com.allalix.teacher.R;
import com.allalix.teacher.lostanalysis.fragment.ExamLostAnalysisSubjectFragment;
import com.allalix.teacher.rankanalysis.contract.ExamContract;
import com.allalix.utils.LogUtils;
import com.allalix.utils.NetWorkStateUtils;

public class ExamLostAnalysisActivity extends BaseActivity implements
        ExamContract.View {

    /**
     * Intent keys read in onCreate. The paper id key here is "paperId", not the "key_paper_id"
     * used by ExamQuestionLostScoreActivity, so each launcher must use this class's own constants.
     */
    public static final String EXTRA_EXAM_ID = "key_exam_id";
    public static final String EXTRA_SUBJECT = "subject";
    public static final String EXTRA_PAPER_ID = "paperId";
    public static final String EXTRA_SUBJECT_TYPE = "subject_type";
    @BindView(R.id.ll_container)
    LinearLayout mLlContainer;
    @BindView(R.id.noNetView)
    DefaultView mNoNetView;
    private FragmentManager fragmentManager;
    private String examId;
    private String paperId;
    private String subject;
    private boolean enabled = true;
    Classes classes = null;
    private boolean subjectType = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_lost_analysis);
        ButterKnife.bind(this);
        examId = getIntent().getStringExtra(EXTRA_EXAM_ID);
        subject = getIntent().getStringExtra(EXTRA_SUBJECT);
        subjectType = getIntent().getBooleanExtra(EXTRA_SUBJECT_TYPE, false);
        paperId = getIntent().getStringExtra(EXTRA_PAPER_ID);
        initTitleBar();

        // The check runs once per creation; if a connection returns later, the page does not
        // reload.
        if (NetWorkStateUtils.isNetworkConnected(this)) {
            mNoNetView.setVisibility(View.GONE);
            mLlContainer.setVisibility(View.VISIBLE);
            checkParamsAndLoad();
        } else {
            mNoNetView.setVisibility(View.VISIBLE);
            mLlContainer.setVisibility(View.GONE);
        }
    }


    private void checkParamsAndLoad() {
        // All three ids must be present; if any is missing, the container stays empty and no
        // message is shown.
        if (!(examId == null || paperId == null || subject == null)) {
            showSubjectFragment();
        }
    }


    private void initTitleBar() {
        YxTitleBar yxTitleBar = (YxTitleBar) findViewById(R.id.title);
        // Only the left title action does anything, and it closes the activity.
        yxTitleBar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onMiddleClick() {

            }
        });
    }

    @Override
    public void showExam(ExamBrief brief) {
        // do nothing
    }


    private void showSubjectFragment() {
        mLlContainer.setVisibility(View.VISIBLE);
        FragmentTransaction fragmentTransaction;
        fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment into the container,
        // so adding another would stack a duplicate; the existing one is kept instead.
        if (fragmentManager.findFragmentById(R.id.ll_container) != null) {
            return;
        }
        fragmentTransaction = fragmentManager.beginTransaction();
        LogUtils.info("=======paperId======" + paperId + "=====mSubject======" + subject);

        // The fourth argument is the literal false here.
        fragmentTransaction.add(R.id.ll_container, ExamLostAnalysisSubjectFragment.newInstance(examId, paperId, subject, false));
        fragmentTransaction.commit();
    }
}

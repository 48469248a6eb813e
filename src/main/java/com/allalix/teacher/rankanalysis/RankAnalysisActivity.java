/*
 * Hosts rank analysis for one exam, either for the whole exam or for a single paper, chosen by a
 * boolean intent extra. onCreate reads the ids and the exam brief from the intent. Only when the
 * network is available does it add the matching fragment to the container; offline it shows the
 * no-network view and adds nothing.
 */
package com.allalix.teacher.rankanalysis;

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
import com.allalix.hfs.repositories.teacher.entities.exam.ExamBrief;
import com.allalix.teacher.R;
import com.allalix.teacher.rankanalysis.contract.ExamContract;
import com.allalix.utils.NetWorkStateUtils;

public class RankAnalysisActivity extends BaseActivity implements ExamContract.View {

    /**
     * Intent keys read in onCreate. EXTRA_SUBJECT_TYPE carries a boolean that turns on paper mode.
     */
    public static final String EXTRA_EXAM_ID = "extra_examid";
    public static final String EXTRA_SUBJECT_TYPE = "subject_type";
    public static final String EXTRA_PAPER_ID = "paperId";
    public static final String EXTRA_EXAM_BRIEF = "examBief";

    @BindView(R.id.container_ll)
    LinearLayout mContainerLl;
    @BindView(R.id.noNetView)
    DefaultView mNoNetView;

    /**
     * These stay "0" when the intent leaves them out, and paperId is read only in paper mode.
     */
    private String examId = "0";
    private String paperId = "0";


    private FragmentManager fragmentManager;
    private boolean isPaperMode = false;
    private ExamBrief examBrief;

    /**
     * Both show methods add a fragment rather than replace one, so each must run at most once per
     * container. onCreate ensures this by skipping them on restore.
     */
    private void showAllFragment() {
        fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_ll, RankAnalysisAllFragment.newInstance(examId, false, examBrief));
        transaction.commit();
    }


    private void showPaperFragment() {
        fragmentManager = getSupportFragmentManager();
        // 选中单科，进入单科分析页面
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.container_ll, RankAnalysisPaperFragment.newInstance(examId, paperId,
                false, examBrief));
        transaction.commit();
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_analysis);
        ButterKnife.bind(this);

        // 1.初始化ActionBar
        YxTitleBar title = (YxTitleBar) findViewById(R.id.title);
        // Only the right title button does anything, and it closes the screen.
        title.setOnTitleClickListener(new OnTitleClickListener() {

            @Override
            public void onRightClick() {
                finish();
            }

            @Override
            public void onMiddleClick() {
            }

            @Override
            public void onLeftClick() {
            }
        });

        String examIdStr = getIntent().getStringExtra(EXTRA_EXAM_ID);
        if (examIdStr != null) {
            this.examId = examIdStr;
        }
        isPaperMode = getIntent().getBooleanExtra(EXTRA_SUBJECT_TYPE, false);
        if (isPaperMode) {
            String paperIdStr = getIntent().getStringExtra(EXTRA_PAPER_ID);
            if (paperIdStr != null) {
                this.paperId = paperIdStr;
            }
        }

        // 2.检查网络状态
        if (NetWorkStateUtils.isNetworkAvailable(this)) {
            mContainerLl.setVisibility(View.VISIBLE);
            mNoNetView.setVisibility(View.GONE);
            examBrief = (ExamBrief) getIntent().getSerializableExtra(EXTRA_EXAM_BRIEF);
            // On recreation the fragment manager restores the fragment already added, so adding
            // another would stack a duplicate. examBrief is still read again so this instance has
            // it.
            if (savedInstanceState != null) {
                return;
            }
            if (isPaperMode) {
                showPaperFragment();
            } else {
                showAllFragment();
            }
        } else {
            mContainerLl.setVisibility(View.GONE);
            mNoNetView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void showExam(ExamBrief examBrief) {
    }
}

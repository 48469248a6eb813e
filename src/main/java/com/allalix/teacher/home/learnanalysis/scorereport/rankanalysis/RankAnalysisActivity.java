/*
 * Hosts the rank analysis for one exam. It reads the exam id, a single-subject flag and, only when
 * that flag is set, a paper id from the intent. Without a network it shows the no-network view and
 * stops. Otherwise, on a fresh start, it adds one fragment into container_ll: the paper fragment
 * for a single subject or the all-subjects fragment. After recreation it relies on the restored
 * fragment. showExam from ExamContract.View has an empty body.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis;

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
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamBrief;
import com.allalix.teacher.R;
import com.allalix.teacher.home.learnanalysis.scorereport.rankanalysis.contract.ExamContract;
import com.allalix.utils.LogUtils;
import com.allalix.utils.NetWorkStateUtils;

public class RankAnalysisActivity extends BaseActivity implements ExamContract.View{


    public static final String EXTRA_EXAM_ID = "extra_examid";
    /**
     * Despite its name, this key carries a boolean single-subject flag rather than a subject type.
     */
    public static final String EXTRA_SUBJECT_TYPE = "subject_type";
    public static final String EXTRA_PAPER_ID = "paperId";

    private String examId;
    private boolean  isSingle = false;
    private String paperId;

    @BindView(R.id.container_ll)
    LinearLayout mContainerLl;
    @BindView(R.id.noNetView)
    DefaultView mNoNetView;

    private FragmentManager fragmentManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rank_analysis);
        // Binding must follow setContentView so the annotated views already exist in the
        // hierarchy.
        ButterKnife.bind(this);
        YxTitleBar title = (YxTitleBar) findViewById(R.id.title);
        title.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onTitleClick() {

            }
        });

        examId = getIntent().getStringExtra(EXTRA_EXAM_ID);

        isSingle = getIntent().getBooleanExtra(EXTRA_SUBJECT_TYPE,false);

        LogUtils.e("RankAnalysisActivity","====isSingle==="+isSingle);

        if(isSingle){
            paperId = getIntent().getStringExtra(EXTRA_PAPER_ID);
        }

        // The network is checked only here. When it is unavailable the method returns before any
        // fragment is added, so nothing is loaded until the activity is created again.
        if (!NetWorkStateUtils.isNetworkAvailable(this)) {
            mContainerLl.setVisibility(View.GONE);
            mNoNetView.setVisibility(View.VISIBLE);
            return;
        }
        mContainerLl.setVisibility(View.VISIBLE);
        mNoNetView.setVisibility(View.GONE);


        // A non-null state means a previously added fragment is restored for this container, and
        // adding another here would place a second one into the same container.
        if (savedInstanceState != null) {
            return;
        }
        if(isSingle){
            showPaperFragment();
        }else{
            showAllFragment();
        }
    }

    /**
     * 单科考试
     */
    private void showPaperFragment(){
        fragmentManager = h();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        // This activity always passes false for the sample flag.
        ft.a(R.id.container_ll, RankAnalysisPaperFragment.newInstance(examId,paperId,false));
        ft.i();

    }

    /**
     * 全科目考试
     */
    private void showAllFragment() {
        fragmentManager = h();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.a(R.id.container_ll, RankAnalysisAllFragment.newInstance(examId,false));
        ft.i();
    }

    @Override
    public void showExam(ExamBrief brief) {
    }
}

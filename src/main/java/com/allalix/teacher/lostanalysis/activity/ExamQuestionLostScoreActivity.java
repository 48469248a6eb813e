/*
 * Shows the per-question lost-score fragment for one exam paper, taking the exam id, paper id and
 * sample flag from the launching intent. onCreate sets the layout first, then reads the extras and
 * calls showFragment. showFragment needs that layout, because it looks up the title bar and the
 * fragment container from it.
 */
package com.allalix.teacher.lostanalysis.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.view.title.OnTitleClickListener;
import com.allalix.common.view.title.YxTitleBar;
import com.allalix.teacher.R;
import com.allalix.teacher.lostanalysis.fragment.ExamQuestionLostScoreFragment;

public class ExamQuestionLostScoreActivity extends BaseActivity {

    public static final String EXTRA_EXAM_ID = "key_exam_id";
    public static final String EXTRA_PAPER_ID = "key_paper_id";
    public static final String EXTRA_IS_SAMPLE = "key_is_sample";
    private String examId;
    private String paperId;
    private boolean isSample;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_question_lost_score);
        Intent intent = getIntent();
        examId = intent.getStringExtra(EXTRA_EXAM_ID);
        paperId = intent.getStringExtra(EXTRA_PAPER_ID);
        // A missing sample flag counts as false, and missing ids stay null and are passed on as
        // they are.
        isSample = intent.getBooleanExtra(EXTRA_IS_SAMPLE, false);
        showFragment();
    }


    private void showFragment() {
        YxTitleBar yxTitleBar = (YxTitleBar) findViewById(R.id.title);
        // Only the left title action does anything: it finishes the activity.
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
        // A fragment already in the container, such as one restored after rotation, is left in
        // place instead of adding a second copy.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container_ll) == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container_ll,
                    ExamQuestionLostScoreFragment.newInstance(examId, paperId, isSample));
            transaction.commit();
        }

    }

}

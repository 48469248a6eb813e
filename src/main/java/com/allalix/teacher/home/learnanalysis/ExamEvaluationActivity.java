/*
 * Builds a static medal legend screen. It adds one row per score range with a ScoreBadge icon,
 * then one row per ranking-change range with a ProgressiveBadge icon and its evaluation text. The
 * title bar's left button closes the screen.
 */
package com.allalix.teacher.home.learnanalysis;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.view.title.OnTitleClickListener;
import com.allalix.common.view.title.YxTitleBar;
import com.allalix.teacher.R;
import com.allalix.teacher.enums.ProgressiveBadge;
import com.allalix.teacher.enums.ScoreBadge;

public class ExamEvaluationActivity extends BaseActivity {

    private ScoreBadge[] scoreBadges = ScoreBadge.values();
    private ProgressiveBadge[] progressiveBadges = ProgressiveBadge.values();
    private String[] scoreRangeLabels = {"90%-100%", "80%-90%", "65%-80%", "50%-65%", "20%-50%", "0%-20%"};
    /**
     * examCountLabels and evaluationTexts are read with the same index and the loop is bounded by
     * examCountLabels, so evaluationTexts must have at least as many entries.
     */
    private String[] examCountLabels = {"15名以上", "10-14名", "5-9名", "负4-4名", "负5名及以上"};
    private String[] evaluationTexts = {"一鸣惊人，班级内进步", "刮目相看，班级内进步", "进步可喜，班级内进步", "保持水平，班级内进步", "需要重视，班级内进步"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_evaluation);
        ButterKnife.bind(this);

        LinearLayout llScoreMedal = (LinearLayout) findViewById(R.id.ll_score_medal);
        LinearLayout llProgressMedal = (LinearLayout) findViewById(R.id.ll_progress_medal);

        LayoutInflater inflater = LayoutInflater.from(this);
        // Row i takes badge i + 1, so the first ScoreBadge constant never appears. Six labels need
        // at least seven ScoreBadge values, or the lookup throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < scoreRangeLabels.length; i++) {
            // Inflating with the parent but without attaching gives the row the parent's layout
            // params, and addView then attaches it exactly once.
            View view = inflater.inflate(R.layout.item_exam_evaluation, llScoreMedal, false);
            ((ImageView) view.findViewById(R.id.iv_medal)).setImageResource(scoreBadges[i + 1].getIcon());
            ((TextView) view.findViewById(R.id.tv_medal_name)).setText("年级击败率");
            ((TextView) view.findViewById(R.id.tv_medal_content)).setText(scoreRangeLabels[i]);
            llScoreMedal.addView(view);
        }

        // The same offset applies here: five labels use ProgressiveBadge constants 1 to 5, so at
        // least six values are required.
        for (int i = 0; i < examCountLabels.length; i++) {
            View view = inflater.inflate(R.layout.item_exam_evaluation, llProgressMedal, false);
            ((ImageView) view.findViewById(R.id.iv_medal)).setImageResource(progressiveBadges[i + 1].getIcon());
            ((TextView) view.findViewById(R.id.tv_medal_name)).setText(evaluationTexts[i]);
            ((TextView) view.findViewById(R.id.tv_medal_content)).setText(examCountLabels[i]);
            llProgressMedal.addView(view);
        }

        YxTitleBar titleBar = (YxTitleBar) findViewById(R.id.title);
        titleBar.setOnTitleClickListener(new OnTitleClickListener() {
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
    }
}

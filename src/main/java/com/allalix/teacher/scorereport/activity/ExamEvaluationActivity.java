/*
 * Shows a static legend of badges: one row per score-rate range and one per ranking-change range,
 * each inflated from the same item layout into its own container. Badge icons come from the
 * ScoreBadge and ProgressiveBadge enums by position, so the order of each text array must match
 * the order of the enum constants after the first.
 */
package com.allalix.teacher.scorereport.activity;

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
    /**
     * Six ranges; index i pairs with scoreBadges[i + 1], so ScoreBadge needs at least seven
     * constants.
     */
    private String[] rateRanges ={"90%-100%","80%-90%","65%-80%","50%-65%","20%-50%","0%-20%"};
    /**
     * Five ranges, each paired with progressiveBadges[i + 1] and evaluationTexts[i], so
     * evaluationTexts needs at least as many entries.
     */
    private String[] rankRanges = {"15名以上","10-14名","5-9名","负4-4名","负5名及以上",};
    private String[] evaluationTexts ={"一鸣惊人，班级内进步","刮目相看，班级内进步","进步可喜，班级内进步","保持水平，班级内进步","需要重视，班级内进步"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exam_evaluation);
        ButterKnife.bind(this);
        LinearLayout scoreLayout = findViewById(R.id.ll_score_medal);
        LinearLayout progressLayout = findViewById(R.id.ll_progress_medal);
        View view;
        ImageView ivScoreMedal;//勋章
        TextView tvScoreMedalEva;//勋章评价
        TextView tvScoreMedalRange;//勋章评价范围
        ImageView ivProgressMedal;//勋章
        TextView tvProgressMedalEva;//勋章评价
        TextView tvProgressMedalRange;//勋章评价范围
        LayoutInflater inflater = LayoutInflater.from(this);
        for (int i = 0; i < rateRanges.length; i++) {
            // attachToRoot is false, so the layout params come from scoreLayout while the row is
            // added explicitly with addView below.
            view = inflater.inflate(R.layout.item_exam_evaluation,scoreLayout,false);
            ivScoreMedal = view.findViewById(R.id.iv_medal);
            tvScoreMedalEva = view.findViewById(R.id.tv_medal_name);
            tvScoreMedalRange = view.findViewById(R.id.tv_medal_content);
            // The index is shifted by one, so the first enum constant never appears in the legend;
            // for example, row 0 (90%-100%) shows scoreBadges[1].
            ivScoreMedal.setImageResource(scoreBadges[i+1].getIcon());
            tvScoreMedalEva.setText("年级击败率");
            tvScoreMedalRange.setText(rateRanges[i]);
            scoreLayout.addView(view);
        }

        for (int i = 0; i < rankRanges.length; i++) {
            view = inflater.inflate(R.layout.item_exam_evaluation,progressLayout,false);
            ivProgressMedal = view.findViewById(R.id.iv_medal);
            tvProgressMedalEva = view.findViewById(R.id.tv_medal_name);
            tvProgressMedalRange = view.findViewById(R.id.tv_medal_content);
            ivProgressMedal.setImageResource(progressiveBadges[i+1].getIcon());
            tvProgressMedalEva.setText(evaluationTexts[i]);
            tvProgressMedalRange.setText(rankRanges[i]);
            progressLayout.addView(view);
        }
        YxTitleBar titleBar = findViewById(R.id.title);
        titleBar.setOnTitleClickListener(new OnTitleClickListener() {
            @Override
            public void onLeftClick() {
            }

            @Override
            public void onMiddleClick() {

            }

            // Only the right title action does anything; it closes the screen.
            @Override
            public void onRightClick() {
                ExamEvaluationActivity.this.finish();
            }
        });
    }
}

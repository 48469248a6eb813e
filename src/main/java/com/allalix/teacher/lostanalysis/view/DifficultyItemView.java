/*
 * Shows one summary row for a group of exam questions. It inflates a fixed layout into itself, and
 * bindData totals the group's full marks and earned scores, then drives a progress bar and two
 * labels with the total and the points lost. All three constructors chain to the last one, so
 * inflation happens however the view is created.
 */
package com.allalix.teacher.lostanalysis.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.common.view.ProgressView;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.R;
import com.allalix.utils.CommonUtils;

import java.util.List;

public class DifficultyItemView extends LinearLayout {
    private ProgressView progressView;
    private TextView questionTypeTv;
    private TextView totalScoreTv;
    private TextView lostScoreTv;

    public DifficultyItemView(Context context) {
        this(context, null);
    }

    public DifficultyItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DifficultyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * The layout is attached to this view before the lookups, so each findViewById below searches
     * the children just added. bindData relies on these fields being set.
     */
    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_difficulty_item, this, true);
        progressView = (ProgressView) findViewById(R.id.progress_view);
        questionTypeTv = (TextView) findViewById(R.id.question_type_tv);
        totalScoreTv = (TextView) findViewById(R.id.total_score_tv);
        lostScoreTv = (TextView) findViewById(R.id.lost_score_tv);
    }

    /**
     * Sums getManfen into the total and getScore into the earned points. For example, questions
     * worth 10 and 5 that score 6 and 5 give a total of 15 and 4 lost, so the bar shows 4 of 15. A
     * null or empty list leaves both sums at zero and still updates every label.
     */
    public void bindData(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> data, String type) {
        float manfen = 0.0f;
        float defen = 0.0f;
        if (data != null && data.size() != 0) {
            for (int i = 0; i < data.size(); i++) {
                ExamPaperQuestionLostAnalysis.ExamPaperQuestion question = data.get(i);
                manfen = manfen + question.getManfen();
                defen = defen + question.getScore();
            }
        }
        progressView.setMaxProgress(manfen);
        progressView.setProgress(manfen - defen);
        totalScoreTv.setText("共" + CommonUtils.formatFloat(manfen) + "分");
        lostScoreTv.setText("丢" + CommonUtils.formatFloat(manfen - defen) + "分");
        questionTypeTv.setText(type);
    }

}

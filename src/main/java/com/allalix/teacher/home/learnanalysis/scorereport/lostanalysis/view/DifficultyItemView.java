/*
 * A score row that inflates layout_difficulty_item into this horizontal layout and, through
 * setData, shows totals for a group of questions beside a type label. setData adds up getManfen
 * over the list and uses that sum as the progress maximum and the "共…分" caption. It also adds up
 * getScore, and the difference between the two sums becomes both the progress value and the "丢…分"
 * caption. The child views are looked up once during construction, so setData can be called again
 * to refresh the row.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.common.view.ProgressView;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.R;
import com.allalix.utils.CommonUtils;

import java.util.List;

public class DifficultyItemView extends LinearLayout {


    private TextView totalScoreTv;
    private ProgressView progressView;
    private TextView lostScoreTv;
    private TextView questionTypeTv;

    public DifficultyItemView(Context context) {
        this(context, null);
    }

    public DifficultyItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DifficultyItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation needs the context that super has just stored, and every later setData call
        // relies on the four view fields assigned here.
        initViews();
    }

    private void initViews() {
        // With attachToRoot set to true, the inflated views become children of this LinearLayout
        // rather than a separate subtree.
        LayoutInflater.from(getContext()).inflate(R.layout.layout_difficulty_item, this, true);
        progressView = ((ProgressView) findViewById(R.id.progress_view));
        questionTypeTv = ((TextView) findViewById(R.id.question_type_tv));
        totalScoreTv = ((TextView) findViewById(R.id.total_score_tv));
        lostScoreTv = ((TextView) findViewById(R.id.lost_score_tv));
    }

    /**
     * With a null or empty list both sums stay 0, so the maximum, the progress and both captions
     * all show zero. For example, questions with getManfen 10 and 5 and getScore 8 and 5 give
     * trueScore 15 and lostScore 13, so the progress is 2 of 15 and the captions are 共15分 and 丢2分.
     */
    public void setData(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> questionList,
                        String type) {
        float trueScore = 0;
        float lostScore = 0;
        if (questionList != null && questionList.size() != 0) {
            for (int i = 0; i < questionList.size(); i++) {
                ExamPaperQuestionLostAnalysis.ExamPaperQuestion question = questionList
                        .get(i);
                trueScore += question.getManfen();
                lostScore += question.getScore();
            }
        }
        progressView.setMaxProgress(trueScore);
        // The progress and the "丢" caption use trueScore minus lostScore, not lostScore itself.
        progressView.setProgress(trueScore - lostScore);
        totalScoreTv.setText("共" + CommonUtils.formatFloat(trueScore) + "分");
        lostScoreTv.setText("丢" + CommonUtils.formatFloat(trueScore - lostScore) + "分");
        questionTypeTv.setText(type);
    }
}

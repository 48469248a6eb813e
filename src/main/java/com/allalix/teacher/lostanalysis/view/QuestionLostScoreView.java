/*
 * Renders a titled block that lists question names, each tinted by how fully the question was
 * scored. The owner sets the type title and the instruction from string resources and hands over
 * the question list. buildScoreText turns that list into one styled line shown in the score label.
 */
package com.allalix.teacher.lostanalysis.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.R;

import java.util.List;

public class QuestionLostScoreView extends RelativeLayout {

    private TextView instructionTv;
    private TextView typeTv;
    private TextView scoreTv;


    public QuestionLostScoreView(Context context) {
        this(context, null);
    }

    public QuestionLostScoreView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuestionLostScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_question_lost_score_view, this, true);
        typeTv = (TextView) findViewById(R.id.type_tv);
        instructionTv = (TextView) findViewById(R.id.instruction_tv);
        scoreTv = (TextView) findViewById(R.id.score_tv);
    }

    public void setInstruction(@StringRes int resId) {
        instructionTv.setText(resId);
    }

    /**
     * Passing null or an empty list sets empty text, which clears any names shown before.
     */
    public void setQuestionList(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> questionList) {
        scoreTv.setText(buildScoreText(questionList));

    }

    public void setTypeTitle(@StringRes int resId) {
        typeTv.setText(resId);
    }

    /**
     * Joins the names into one spannable, with four spaces between neighbours and none after the
     * last, and colors each name across its full length.
     */
    private SpannableStringBuilder buildScoreText(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> questionList) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (questionList == null || questionList.size() == 0) {
            return builder;
        }
        for (int i = 0; i < questionList.size(); i++) {
            ExamPaperQuestionLostAnalysis.ExamPaperQuestion question = questionList.get(i);
            String questionName = question.getName();
            SpannableString spannableString = new SpannableString(questionName);
            ForegroundColorSpan what;
            // Floats are compared exactly, and the full-marks test runs first, so a question whose
            // full marks and score are both 0 gets b29 rather than r01. Anything between zero and
            // full marks, such as 3 of 5, falls through to y07.
            if (question.getScore() == question.getManfen()) {
                what = new ForegroundColorSpan(getResources().getColor(R.color.b29));
            } else if (question.getScore() == 0) {
                what = new ForegroundColorSpan(getResources().getColor(R.color.r01));
            } else {
                what = new ForegroundColorSpan(getResources().getColor(R.color.y07));
            }
            spannableString.setSpan(what, 0, questionName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            if (i != questionList.size() - 1) {
                builder.append("    ");
            }
        }
        return builder;
    }
}

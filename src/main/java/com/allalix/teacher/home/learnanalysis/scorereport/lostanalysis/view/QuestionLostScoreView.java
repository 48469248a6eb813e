/*
 * A labelled block that inflates layout_question_lost_score_view and fills three text views: a
 * title, an instruction and a line of question names. The title and instruction take string
 * resource ids. setQuestionList rebuilds the whole name line each time from the given list. Each
 * name is coloured by comparing that question's getScore with its getManfen, so a later call
 * replaces both the names and their colours.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.view;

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

import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.R;

import java.util.List;

public class QuestionLostScoreView extends RelativeLayout {

    private TextView scoreTv;
    private TextView typeTv;
    private TextView instructionTv;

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
        LayoutInflater.from(getContext()).inflate(R.layout.layout_question_lost_score_view, this,
                true);

        typeTv = (TextView) findViewById(R.id.type_tv);
        instructionTv = (TextView) findViewById(R.id.instruction_tv);
        scoreTv = (TextView) findViewById(R.id.score_tv);
    }

    public void setQuestionList(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion>
                                        questionList) {
        // A null or empty list yields an empty builder, which clears any names shown before.
        scoreTv.setText(buildScoreText(questionList));
    }

    /**
     * TextView.setText(int) resolves the id as a string resource, so a plain number that is not a
     * string id is not valid here.
     */
    public void setTypeTitle(@StringRes int type) {
        typeTv.setText(type);
    }

    public void setInstruction(@StringRes int instrction) {
        instructionTv.setText(instrction);
    }

    /**
     * The names keep list order and are separated by four spaces, and the separator is only placed
     * between names. For example, [Q1, Q2] becomes "Q1    Q2" with no trailing gap.
     */
    private SpannableStringBuilder buildScoreText(List<ExamPaperQuestionLostAnalysis
            .ExamPaperQuestion> questionList) {
        SpannableStringBuilder builder = new SpannableStringBuilder("");
        if (questionList == null || questionList.size() == 0) {
            return builder;
        }

        for (int i = 0; i < questionList.size(); i++) {
            ExamPaperQuestionLostAnalysis.ExamPaperQuestion question = questionList.get(i);
            String text = question.getName();

            SpannableString spannableString = new SpannableString(text);


            ForegroundColorSpan colorSpan;
            // The full-marks test comes first, so a question whose getManfen and getScore are both
            // 0 gets b29 rather than r01. For example, with getManfen 5: score 5 gives b29, score
            // 0 gives r01 and score 3 gives y07.
            if (question.getScore() == question.getManfen()) {
                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.b29));
            } else if (question.getScore() == 0) {
                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.r01));
            } else {
                colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.y07));
            }
            // The span covers only this name, and SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from
            // spreading onto the separator appended next.
            spannableString.setSpan(colorSpan, 0, text.length(), Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.append(spannableString);
            if (i != questionList.size() - 1) {
                builder.append("    ");
            }

        }
        return builder;
    }
}

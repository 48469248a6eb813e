/*
 * Sorts a paper's questions into five difficulty buckets and renders one section per bucket, each
 * pairing a DifficultyItemView with a text row that names the questions that lost points.
 * showAnalysis is the entry point: classifyQuestions rebuilds the bucket lists, renderAll draws
 * each bucket from them, and if every question on the paper got full marks the whole lost-content
 * area is hidden. View references are looked up once in initViews, so showAnalysis relies on
 * onCreateView having run. The sample flag from the arguments only controls a marker image, and a
 * tip icon opens an explanation dialog.
 */
package com.allalix.teacher.lostanalysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.hfs.enums.QuestionDifficulty;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.lostanalysis.view.DifficultyItemView;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionDifficultyAnalysisFragment extends BaseFragment {

    /**
     * Inflated once and kept, so the view references found in initViews stay tied to this one
     * hierarchy across onCreateView calls.
     */
    private View rootView;

    /**
     * Per-bucket chart views; each is bound with its bucket list and label even when that bucket's
     * text row is hidden.
     */
    private DifficultyItemView easyView;
    private DifficultyItemView lessEasyView;
    private DifficultyItemView middleView;
    private DifficultyItemView lessHardView;
    private DifficultyItemView hardView;

    /**
     * Rows holding each bucket's lost-question text, hidden when the bucket is empty or every
     * question in it has full marks.
     */
    private LinearLayout easyLayout;
    private LinearLayout lessEasyLayout;
    private LinearLayout middleLayout;
    private LinearLayout lessHardLayout;
    private LinearLayout hardLayout;

    /**
     * Text views inside those rows that receive the output of buildScoreText.
     */
    private TextView easyText;
    private TextView lessEasyText;
    private TextView middleText;
    private TextView lessHardText;
    private TextView hardText;
    /**
     * Tag the parent uses to find this fragment in its child fragment manager before adding
     * another one.
     */
    public static final String FRAGMENT_TAG = "ExamQuestionDifficultyAnalysisFragment";

    /**
     * Bucket lists are replaced with new lists on every classifyQuestions call, so repeated
     * showAnalysis calls do not pile up questions.
     */
    private List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> easyQuestions;
    private List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> lessEasyQuestions;
    private List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> middleQuestions;
    private List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> lessHardQuestions;
    private List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> hardQuestions;
    /**
     * Read from the arguments in onCreate; its only use is showing the sample marker in initViews.
     */
    private boolean isSample;

    // Lists the names of questions that lost points: red for zero score, yellow for partial score.
    private SpannableStringBuilder buildScoreText(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> questions, String
            prefix) {
        // Starts from the prefix, and every call site in this class passes an empty string.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(prefix);
        // A null or empty list returns just the prefix, with no names.
        if (questions == null || questions.size() == 0) {
            return spannableStringBuilder;
        }
        for (int i = 0; i < questions.size(); i++) {
            ExamPaperQuestionLostAnalysis.ExamPaperQuestion question = questions.get(i);
            String text = question.getName();
            SpannableString spannableString = new SpannableString(text);
            // Full-mark questions are skipped entirely, so they add neither a name nor a
            // separator.
            if (question.getScore() == question.getManfen()) {
                continue;
            }
            if (question.getScore() == 0) {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.r01)), 0, text
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.y07)), 0, text
                        .length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // A separator goes before every name except the first, because the builder grows past
            // the prefix only after a name is appended. For example, with prefix "" and questions
            // A (score 0, manfen 5), B (5, 5) and C (2, 5), B is skipped, A is appended in the r01
            // colour, and then the comma and C are appended in y07, giving "A，C".
            if (spannableStringBuilder.length() > prefix.length()) {
                spannableStringBuilder.append("，");
            }
            spannableStringBuilder.append(spannableString);
        }
        return spannableStringBuilder;
    }

    /**
     * Drops null questions and difficulty codes that QuestionDifficulty.getEnum maps to null, so
     * those questions appear in no section.
     */
    private void classifyQuestion(ExamPaperQuestionLostAnalysis.ExamPaperQuestion question) {
        if (question == null) {
            return;
        }
        QuestionDifficulty difficulty = QuestionDifficulty.getEnum(question.getDifficulty());
        if (difficulty == null) {
            return;
        }
        switch (difficulty) {
            case EASY:
                easyQuestions.add(question);
                break;
            case LESS_EASY:
                lessEasyQuestions.add(question);
                break;
            case MIDDLE:
                middleQuestions.add(question);
                break;
            case LESS_HARD:
                lessHardQuestions.add(question);
                break;
            case HARD:
                hardQuestions.add(question);
                break;
            // Any other enum constant is dropped in the same way.
            default:
                break;
        }
    }

    private void classifyQuestions(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> questions) {
        // New lists are created on every call because classifyQuestion only ever appends.
        easyQuestions = new ArrayList<>();
        lessEasyQuestions = new ArrayList<>();
        middleQuestions = new ArrayList<>();
        lessHardQuestions = new ArrayList<>();
        hardQuestions = new ArrayList<>();
        // A null or empty list leaves all five buckets empty, so every text row ends up hidden.
        if (questions != null && questions.size() > 0) {
            for (int i = 0; i < questions.size(); i++) {
                classifyQuestion(questions.get(i));
            }
        }
    }

    /**
     * Binds the chart with the bucket and its label first, then shows the text row only when at
     * least one question in the bucket lost points.
     */
    private void renderEasy() {
        easyView.bindData(easyQuestions, "简单题");
        if (easyQuestions == null || easyQuestions.size() == 0) {
            easyLayout.setVisibility(View.GONE);
        } else if (allScoresMatch(easyQuestions)) {
            easyLayout.setVisibility(View.GONE);
        } else {
            easyLayout.setVisibility(View.VISIBLE);
            easyText.setText(buildScoreText(easyQuestions, ""));
        }
    }

    /**
     * Follows the same steps as renderEasy, using its own bucket, label, chart, row and text view.
     */
    private void renderLessEasy() {
        lessEasyView.bindData(lessEasyQuestions, "较易题");
        if (lessEasyQuestions == null || lessEasyQuestions.size() == 0) {
            lessEasyLayout.setVisibility(View.GONE);
        } else if (allScoresMatch(lessEasyQuestions)) {
            lessEasyLayout.setVisibility(View.GONE);
        } else {
            lessEasyLayout.setVisibility(View.VISIBLE);
            lessEasyText.setText(buildScoreText(lessEasyQuestions, ""));
        }
    }

    /**
     * Follows the same steps as renderEasy for the middle bucket.
     */
    private void renderMiddle() {
        middleView.bindData(middleQuestions, "中等题");
        if (middleQuestions == null || middleQuestions.size() == 0) {
            middleLayout.setVisibility(View.GONE);
        } else if (allScoresMatch(middleQuestions)) {
            middleLayout.setVisibility(View.GONE);
        } else {
            middleLayout.setVisibility(View.VISIBLE);
            middleText.setText(buildScoreText(middleQuestions, ""));
        }
    }

    /**
     * Follows the same steps as renderEasy for the less-hard bucket.
     */
    private void renderLessHard() {
        lessHardView.bindData(lessHardQuestions, "较难题");
        if (lessHardQuestions == null || lessHardQuestions.size() == 0) {
            lessHardLayout.setVisibility(View.GONE);
        } else if (allScoresMatch(lessHardQuestions)) {
            lessHardLayout.setVisibility(View.GONE);
        } else {
            lessHardLayout.setVisibility(View.VISIBLE);
            lessHardText.setText(buildScoreText(lessHardQuestions, ""));
        }
    }

    /**
     * Follows the same steps as renderEasy for the hard bucket.
     */
    private void renderHard() {
        hardView.bindData(hardQuestions, "难题");
        if (hardQuestions == null || hardQuestions.size() == 0) {
            hardLayout.setVisibility(View.GONE);
        } else if (allScoresMatch(hardQuestions)) {
            hardLayout.setVisibility(View.GONE);
        } else {
            hardLayout.setVisibility(View.VISIBLE);
            hardText.setText(buildScoreText(hardQuestions, ""));
        }
    }

    /**
     * Expects classifyQuestions to have filled the buckets first; each render step touches only
     * its own bucket's views.
     */
    private void renderAll() {
        renderEasy();
        renderLessEasy();
        renderMiddle();
        renderLessHard();
        renderHard();
    }

    // True when every question got full marks, or when there are no questions.
    private boolean allScoresMatch(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> questions) {
        if (questions == null || questions.size() == 0) {
            return true;
        }
        for (int i = 0; i < questions.size(); i++) {
            ExamPaperQuestionLostAnalysis.ExamPaperQuestion question = questions.get(i);
            // Any difference counts, not only a lower score, so a score above the manfen also
            // returns false.
            if (question.getScore() != question.getManfen()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Stores the sample flag in the arguments, where onCreate reads it back under the same key.
     */
    public static ExamQuestionDifficultyAnalysisFragment newInstance(boolean isSample) {
        ExamQuestionDifficultyAnalysisFragment fragment = new ExamQuestionDifficultyAnalysisFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSample", isSample);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows a dialog with the given message resource and title and a single positive button that
     * has no listener of its own.
     */
    private void showTipDialog(@StringRes int messageResId,
                               String title) {
        DialogUtil.createDialogWithMessageRes(getContext2(), messageResId,
                title)
                .setPositiveButtonRes(R.string.i_know, null)
                .create()
                .show();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments must come from newInstance; the flag is read here so that initViews can
        // use it later.
        isSample = getArguments().getBoolean("isSample");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and looks up the views only the first time; later calls return the same root.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_question_difficulty_analysis,
                    container,
                    false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        // Each cast must match the widget type that the layout declares for that id.
        easyView = (DifficultyItemView) rootView.findViewById(R.id.easy_view);
        lessEasyView = (DifficultyItemView) rootView.findViewById(R.id.less_easy_view);
        middleView = (DifficultyItemView) rootView.findViewById(R.id.middle_view);
        lessHardView = (DifficultyItemView) rootView.findViewById(R.id.less_hard_view);
        hardView = (DifficultyItemView) rootView.findViewById(R.id.hard_view);

        easyLayout = (LinearLayout) rootView.findViewById(R.id.easy_ll);
        lessEasyLayout = (LinearLayout) rootView.findViewById(R.id.less_easy_ll);
        middleLayout = (LinearLayout) rootView.findViewById(R.id.middle_ll);
        lessHardLayout = (LinearLayout) rootView.findViewById(R.id.less_hard_ll);
        hardLayout = (LinearLayout) rootView.findViewById(R.id.hard_ll);

        easyText = (TextView) rootView.findViewById(R.id.easy_tv);
        lessEasyText = (TextView) rootView.findViewById(R.id.less_easy_tv);
        middleText = (TextView) rootView.findViewById(R.id.middle_tv);
        lessHardText = (TextView) rootView.findViewById(R.id.less_hard_tv);
        hardText = (TextView) rootView.findViewById(R.id.hard_tv);

        // The tip icon explains the difficulty analysis using the first tip and title strings.
        View tipView = rootView.findViewById(R.id.difficulty_tip_iv);
        tipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog(R.string.lost_analysis_tip_01, getResources().getString(R.string.lost_analysis_title_01));
            }
        });
        // This is the only place the marker is made visible; when isSample is false it keeps the
        // layout's own visibility.
        if (isSample) {
            View samplerTv = rootView.findViewById(R.id.sample_tab_iv);
            samplerTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null analysis does nothing and leaves whatever was rendered before.
     */
    public void showAnalysis(ExamPaperQuestionLostAnalysis examPaperQuestionLostAnalysis) {
        if (examPaperQuestionLostAnalysis != null) {
            List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> questions = examPaperQuestionLostAnalysis.getQuestions();
            classifyQuestions(questions);
            renderAll();
            // Checks the whole question list, including questions that classifyQuestion dropped.
            // If no question on the paper lost a point, the entire content area is hidden, on top
            // of the per-bucket rows that renderAll already hid.
            if (allScoresMatch(examPaperQuestionLostAnalysis.getQuestions())) {
                View contentLL = rootView.findViewById(R.id.lost_content_ll);
                contentLL.setVisibility(View.GONE);
            }
        }
    }
}

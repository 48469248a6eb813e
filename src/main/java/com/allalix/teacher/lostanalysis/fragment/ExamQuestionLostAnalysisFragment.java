/*
 * Shows a student's per-question breakdown for one exam paper in three sections, plus a line with
 * the subject raise score and the rank. The host builds the fragment with newInstance, and
 * onCreate reads those argument keys back. onCreateView inflates the layout once and wires the
 * clicks, and the caller then passes the analysis data to showAnalysis. That method sorts the
 * questions into three lists by their analysis tag and binds each list to its own
 * QuestionLostScoreView, hiding a section when its list is empty. Tapping the entrance area opens
 * the score activity for the same exam and paper.
 */
package com.allalix.teacher.lostanalysis.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.hfs.enums.QuestionLostScoreType;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.lostanalysis.activity.ExamQuestionLostScoreActivity;
import com.allalix.teacher.lostanalysis.view.QuestionLostScoreView;
import com.allalix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ExamQuestionLostAnalysisFragment extends BaseFragment {

    /**
     * Inflated once and then reused when the view is re-created, so initViews and its listeners
     * run only for the first inflation.
     */
    private View rootView;
    private QuestionLostScoreView getScoreView;
    private QuestionLostScoreView lostScoreView;
    private QuestionLostScoreView raiseScoreView;
    private TextView subjectRaiseTv;
    private TextView totalRaiseTv;
    private Button signUpButton;
    private RelativeLayout scoreEntranceLayout;
    /**
     * Subject name from the arguments, used as the start of the raise-score line.
     */
    private String subject;

    /**
     * The three lists stay null until classifyQuestions gets a non-empty question list; the bind
     * methods treat null the same as an empty list.
     */
    private List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> getScoreQuestions;
    private List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> lostScoreQuestions;
    private List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> canRaiseQuestions;

    private String examId;
    private String paperId;
    private boolean isSample;

    public static final String TAG = "ExamQuestionLostAnalysisFragment";

    public ExamQuestionLostAnalysisFragment() {
    }

    private void initViews() {
        getScoreView = (QuestionLostScoreView) rootView.findViewById(R.id.get_score_view);
        lostScoreView = (QuestionLostScoreView) rootView.findViewById(R.id.lost_score_view);
        raiseScoreView = (QuestionLostScoreView) rootView.findViewById(R.id.raise_score_view);
        subjectRaiseTv = (TextView) rootView.findViewById(R.id.subject_raise_tv);
        totalRaiseTv = (TextView) rootView.findViewById(R.id.total_raise_tv);
        signUpButton = (Button) rootView.findViewById(R.id.fu_dao_sign_up_btn);
        scoreEntranceLayout = (RelativeLayout) rootView.findViewById(R.id.question_lost_score_entrance_rl);
        // The extras carry the exam, paper and sample values this fragment received, under the key
        // names that the score fragment reads from its own arguments.
        scoreEntranceLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), ExamQuestionLostScoreActivity.class);
                intent.putExtra("key_paper_id", paperId);
                intent.putExtra("key_exam_id", examId);
                intent.putExtra("key_is_sample", isSample);
                startActivity(intent);
            }
        });
        // The tip icon has no field; its listener opens a dialog whose message and title both come
        // from string resources.
        rootView.findViewById(R.id.tip_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog(R.string.lost_analysis_tip_02, getResources().getString(R.string.lost_analysis_title_02));
            }
        });
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read without a null check, so the fragment must be built through newInstance or be given
        // an equivalent arguments bundle.
        Bundle bundle = getArguments();

        subject = bundle.getString("subject");
        examId = bundle.getString("examId");
        paperId = bundle.getString("paperId");
        isSample = bundle.getBoolean("isSample");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Later calls return the cached view unchanged, so the views found in initViews remain the
        // ones that the bind methods change.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_question_lost_analysis_fragment,
                    container, false);
            initViews();
        }
        return rootView;
    }

    /**
     * Must be called after onCreateView, since the bind steps and both text views use fields set
     * in initViews; a null analysis leaves the screen unchanged.
     */
    public void showAnalysis(ExamPaperQuestionLostAnalysis analysis) {

        if (analysis != null) {
            classifyQuestions(analysis.getQuestions());
            bindSections();

            // Built as the subject, the raise label, a colon, the formatted can-raise score and a
            // score unit character; the next line joins the total label, a colon, the raise rank
            // and a rank unit character.
            subjectRaiseTv.setText(subject +
                    getResources().getString(R.string.question_lost_subject_raise) + ":"
                    + CommonUtils.formatScore(analysis.getCanRaiseScore()) + "分");
            totalRaiseTv.setText(getResources().getString(R.string.question_lost_total_raise) + ":"
                    + analysis.getCanRaiseRank() + "名");
        }
    }

    /**
     * Each section is bound from its own list, so a call before classifyQuestions has filled the
     * lists hides all three sections.
     */
    private void bindSections() {
        bindGetScoreSection();
        bindLostScoreSection();
        bindRaiseSection();
    }

    private void bindRaiseSection() {
        if (canRaiseQuestions == null || canRaiseQuestions.size() == 0) {
            raiseScoreView.setVisibility(View.GONE);
            rootView.findViewById(R.id.second_divider).setVisibility(View.GONE);
        } else {
            raiseScoreView.setQuestionList(canRaiseQuestions);
            raiseScoreView.setTypeTitle(R.string.question_lost_type_3);
            raiseScoreView.setInstruction(R.string.question_lost_instruction_3);
        }
    }

    private void bindLostScoreSection() {
        if (lostScoreQuestions == null || lostScoreQuestions.size() == 0) {
            lostScoreView.setVisibility(View.GONE);
            rootView.findViewById(R.id.second_divider).setVisibility(View.GONE);
        } else {
            lostScoreView.setQuestionList(lostScoreQuestions);
            lostScoreView.setTypeTitle(R.string.question_lost_type_2);
            lostScoreView.setInstruction(R.string.question_lost_instruction_2);
        }
    }

    /**
     * An empty get-score list also hides the first divider; a non-empty list gets the first type's
     * title and instruction strings.
     */
    private void bindGetScoreSection() {
        if (getScoreQuestions == null || getScoreQuestions.size() == 0) {
            getScoreView.setVisibility(View.GONE);
            rootView.findViewById(R.id.first_divider).setVisibility(View.GONE);
        } else {
            getScoreView.setQuestionList(getScoreQuestions);
            getScoreView.setTypeTitle(R.string.question_lost_type_1);
            getScoreView.setInstruction(R.string.question_lost_instruction_1);
        }
    }

    // Splits the questions into the get-score, lost-score and can-raise groups.
    private void classifyQuestions(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> questions) {
        // A null or empty list returns without touching the lists, so lists from an earlier call
        // stay as they were.
        if (questions != null && questions.size() > 0) {
            // Fresh lists on each non-empty call, so a second call replaces the earlier grouping
            // instead of adding to it.
            getScoreQuestions = new ArrayList<>();
            lostScoreQuestions = new ArrayList<>();
            canRaiseQuestions = new ArrayList<>();
            for (int i = 0; i < questions.size(); i++) {
                classifyQuestion(questions.get(i));
            }
        }
    }

    /**
     * Puts a question into one list, chosen by the enum its analysis tag maps to. A null question,
     * a tag with no enum, or any value outside the three cases is dropped. For example, a tag that
     * maps to CAN_RAISE ends up only in canRaiseQuestions.
     */
    private void classifyQuestion(ExamPaperQuestionLostAnalysis.ExamPaperQuestion question) {
        if (question == null) {
            return;
        }
        QuestionLostScoreType lostScoreType =
                QuestionLostScoreType.getEnum(question.getQuestionAnalysisTag());
        if (lostScoreType == null) {
            return;
        }
        switch (lostScoreType) {
            case GET_SCORE:
                getScoreQuestions.add(question);
                break;

            case LOST_SCORE:
                lostScoreQuestions.add(question);
                break;

            case CAN_RAISE:
                canRaiseQuestions.add(question);
                break;

            default:
                break;
        }
    }

    /**
     * Builds the dialog from a message resource and a title string, with one positive button
     * labelled by the i_know string and no listener.
     */
    private void showTipDialog(@StringRes int strId, String title) {
        DialogUtil.createDialogWithMessageRes(getContext2(), strId, title).setPositiveButtonRes(R.string.i_know, null)
                .create().show();
    }

    /**
     * The argument keys here must match the ones read in onCreate.
     */
    public static ExamQuestionLostAnalysisFragment
            newInstance(String subject, String examId, String paperId, boolean isSample) {
        ExamQuestionLostAnalysisFragment fragment = new ExamQuestionLostAnalysisFragment();
        Bundle args = new Bundle();
        args.putString("subject", subject);
        args.putString("examId", examId);
        args.putString("paperId", paperId);
        args.putBoolean("isSample", isSample);
        fragment.setArguments(args);
        return fragment;
    }
}

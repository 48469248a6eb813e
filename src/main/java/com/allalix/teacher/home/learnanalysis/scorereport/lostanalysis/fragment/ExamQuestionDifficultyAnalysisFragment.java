/*
 * Shows how a paper's questions split across five difficulty tiers, from easy to hard, and which
 * questions in each tier lost points. showAnalysis sorts the questions into five lists by
 * QuestionDifficulty. Then each tier's show method feeds its DifficultyItemView and fills or hides
 * its row of questions that did not reach full marks. Questions at full score are left out of the
 * row text. A tier whose questions are all at full score, or that has none, has its row hidden. A
 * tip icon opens an explanation dialog, and the sample flag from create() shows a sample badge.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.hfs.yxrequest.teacher.entity.enums.QuestionDifficulty;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionLostAnalysis;
import com.allalix.teacher.R;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.view.DifficultyItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * 题目难度分析
 */

public class ExamQuestionDifficultyAnalysisFragment extends BaseFragment{
    public static final String TAG="ExamQuestionDifficultyAnalysisFragment";
    /**
     * Read from the arguments in onCreate, which runs before onCreateView, so bindViews can use it
     * for the sample badge.
     */
    private boolean isSample;
    public static ExamQuestionDifficultyAnalysisFragment create(boolean isSample){
        ExamQuestionDifficultyAnalysisFragment f
                = new ExamQuestionDifficultyAnalysisFragment();
        Bundle args = new Bundle();
        args.putBoolean("isSample",isSample);
        f.setArguments(args);
        return f;
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isSample = getArguments().getBoolean("isSample");
    }
    private View rootView;
    /**
     * Each tier has three views: a DifficultyItemView that always gets the tier's list, a row
     * layout that is shown or hidden, and a TextView in that row naming the tier's questions that
     * lost points.
     */
    private DifficultyItemView easyView;
    private DifficultyItemView lessEasyView;
    private DifficultyItemView middleView;
    private DifficultyItemView lessHardView;
    private DifficultyItemView hardView;

    private LinearLayout easyLl;
    private LinearLayout lessEasyLl;
    private LinearLayout middleLl;
    private LinearLayout lessHardLl;
    private LinearLayout hardLl;
    private TextView easyTv;
    private TextView lessEasyTv;
    private TextView middleTv;
    private TextView lessHardTv;
    private TextView hardTv;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is built once and reused, and the views are bound only then, so the fields
        // below stay tied to that first layout.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_exam_question_difficulty_analysis,
                    container,false);
            bindViews();
        }
        return rootView;
    }

    private void bindViews(){
        easyView = (DifficultyItemView) rootView.findViewById(R.id.easy_view);
        lessEasyView = (DifficultyItemView) rootView.findViewById(R.id.less_easy_view);
        middleView = (DifficultyItemView) rootView.findViewById(R.id.middle_view);
        lessHardView = (DifficultyItemView) rootView.findViewById(R.id.less_hard_view);
        hardView = (DifficultyItemView) rootView.findViewById(R.id.hard_view);

        easyLl = (LinearLayout) rootView.findViewById(R.id.easy_ll);
        lessEasyLl = (LinearLayout) rootView.findViewById(R.id.less_easy_ll);
        middleLl = (LinearLayout) rootView.findViewById(R.id.middle_ll);
        lessHardLl = (LinearLayout) rootView.findViewById(R.id.less_hard_ll);
        hardLl = (LinearLayout) rootView.findViewById(R.id.hard_ll);

        easyTv = (TextView) rootView.findViewById(R.id.easy_tv);
        lessEasyTv = (TextView) rootView.findViewById(R.id.less_easy_tv);
        middleTv = (TextView) rootView.findViewById(R.id.middle_tv);
        lessHardTv = (TextView) rootView.findViewById(R.id.less_hard_tv);
        hardTv = (TextView) rootView.findViewById(R.id.hard_tv);

        rootView.findViewById(R.id.difficulty_tip_iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first lost-analysis tip text with its matching title.
                showTipDialog(R.string.lost_analysis_tip_01,getResources().getString(R.string.lost_analysis_title_01));
            }
        });
        //控制样题
        if(isSample){
            rootView.findViewById(R.id.sample_tab_iv).setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null analysis leaves the screen unchanged. The tier lists are rebuilt before the tiers are
     * drawn, because each show method reads them.
     */
    public void showAnalysis(ExamPaperQuestionLostAnalysis analysis){
        if(analysis!=null) {
            classifyQuestions(analysis.getQuestions());
            showAllLevels();
            // Hides the whole lost-content block when no question lost points. allFullScore also
            // returns true for a null or empty list, so an analysis with no questions hides the
            // block as well.
            if(allFullScore(analysis.getQuestions())){
                rootView.findViewById(R.id.lost_content_ll)
                        .setVisibility(View.GONE);
            }
        }
    }
    private void showAllLevels(){
        showEasy();
        showLessEasy();
        showMiddle();
        showLessHard();
        showHard();
    }

    /**
     * Rebuilt as fresh lists on every showAnalysis call, so a tier never keeps questions from an
     * earlier result.
     */
    private List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion>
            easyQuestions, lessEasyQuestions, middleQuestions, lessHardQuestions, hardQuestions;

    /**
     * Each tier method follows this pattern. The item view always gets the list and the tier
     * label, and the row is shown only when at least one question is below full marks, listing
     * those names. For example, easy questions at 4/4 and 2/4 show the row naming only the second.
     */
    private void showEasy(){
        easyView.setData(easyQuestions,"简单题");
        if(easyQuestions!=null&&easyQuestions.size()!=0){
            if (allFullScore(easyQuestions)) {
                easyLl.setVisibility(View.GONE);
            }else {
                easyLl.setVisibility(View.VISIBLE);
                easyTv.setText(buildQuestionNames(easyQuestions,""));
            }
        }else{
            easyLl.setVisibility(View.GONE);
        }
    }
    private void showLessEasy(){
        lessEasyView.setData(lessEasyQuestions,"较易题");
        if(lessEasyQuestions!=null&&lessEasyQuestions.size()!=0){
            if (allFullScore(lessEasyQuestions)) {
                lessEasyLl.setVisibility(View.GONE);
            }else {
                lessEasyLl.setVisibility(View.VISIBLE);
                lessEasyTv.setText(buildQuestionNames(lessEasyQuestions,""));
            }
        }else{
            lessEasyLl.setVisibility(View.GONE);
        }
    }
    private void showMiddle(){
        middleView.setData(middleQuestions,"中等题");
        if(middleQuestions!=null&&middleQuestions.size()!=0){
            if (allFullScore(middleQuestions)) {
                middleLl.setVisibility(View.GONE);
            } else {
                middleLl.setVisibility(View.VISIBLE);
                middleTv.setText(buildQuestionNames(middleQuestions,""));
            }
        }else{
            middleLl.setVisibility(View.GONE);
        }
    }
    private void showLessHard(){
        lessHardView.setData(lessHardQuestions,"较难题");
        if(lessHardQuestions!=null&&lessHardQuestions.size()!=0){
            if (allFullScore(lessHardQuestions)) {
                lessHardLl.setVisibility(View.GONE);
            } else {
                lessHardLl.setVisibility(View.VISIBLE);
                lessHardTv.setText(buildQuestionNames(lessHardQuestions,""));
            }
        }else{
            lessHardLl.setVisibility(View.GONE);
        }
    }
    private void showHard(){
        hardView.setData(hardQuestions,"难题");
        if(hardQuestions!=null&&hardQuestions.size()!=0){
            if (allFullScore(hardQuestions)) {
                hardLl.setVisibility(View.GONE);
            }  else {
                hardLl.setVisibility(View.VISIBLE);
                hardTv.setText(buildQuestionNames(hardQuestions,""));
            }
        }else{
            hardLl.setVisibility(View.GONE);
        }
    }

    /**
     * Compares each question's score with its manfen and stops at the first mismatch; a null or
     * empty list counts as all full. For example, 5/5 then 3/5 returns false at the second
     * question.
     */
    private boolean allFullScore(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> list) {
        if (list == null || list.size() == 0) {
            return true;
        }else {
            for (int i = 0; i < list.size(); i++) {
                ExamPaperQuestionLostAnalysis.ExamPaperQuestion q = list.get(i);
                if (q.getScore() != q.getManfen()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Starts from prefix (every caller passes an empty string) and appends only questions whose
     * score differs from manfen. Those are coloured with R.color.r01 when the score is 0 and
     * R.color.y07 otherwise. A comma follows an appended name unless it is the list's last
     * element. For example, A 0/5, B 5/5 and C 2/5 give A，C, with A in r01 and C in y07.
     */
    private SpannableStringBuilder buildQuestionNames(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> questions, String prefix){
        SpannableStringBuilder b = new SpannableStringBuilder(prefix);
        if(questions!=null&&questions.size()!=0){
            for (int i = 0; i < questions.size(); i++) {
                ExamPaperQuestionLostAnalysis.ExamPaperQuestion q = questions.get(i);
                String name = q.getName();
                SpannableString s = new SpannableString(name);
                if(q.getScore()!=q.getManfen()){
                    if(q.getScore()==0){
                        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.r01)),0,name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }else{
                        s.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.y07)),0,name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                    b.append(s);
                    if(i!=questions.size()-1){
                        b.append("，");
                    }
                }
            }
        }

        return b;
    }

    private void classifyQuestions(List<ExamPaperQuestionLostAnalysis.ExamPaperQuestion> questions){
        // New lists on each call, so nothing from an earlier analysis is carried over; a null or
        // empty input leaves all five tiers empty.
        easyQuestions = new ArrayList<>();
        lessEasyQuestions = new ArrayList<>();
        middleQuestions = new ArrayList<>();
        lessHardQuestions = new ArrayList<>();
        hardQuestions = new ArrayList<>();

        if(questions!=null&&questions.size()>0){
            for (int i = 0; i < questions.size(); i++) {
                classifyQuestion(questions.get(i));
            }
        }
    }

    /**
     * A null question, or one for which QuestionDifficulty.getEnum gives null, is placed in no
     * tier, so no tier's view or row shows it.
     */
    private void classifyQuestion(ExamPaperQuestionLostAnalysis.ExamPaperQuestion question){
        if(question==null){
            return;
        }
        QuestionDifficulty questionDifficulty = QuestionDifficulty.getEnum(question.getDifficulty());
        if(questionDifficulty==null){
            return;
        }
        // Any constant other than the five listed falls to default and is ignored.
        switch (questionDifficulty){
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
            default:
        }
    }

    /**
     * Builds the tip through DialogUtil from the given text resource and title, with an
     * R.string.i_know button that has no click listener.
     */
    private void showTipDialog(@StringRes int contentId, String title){
        DialogUtil.buildTipDialog(getHostContext(),contentId,title)
                .setPositiveButton(R.string.i_know,null).create().show();
    }
}

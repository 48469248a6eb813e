/*
 * Lists knowledge-point mastery for a paper in a RecyclerView backed by
 * ExamQuestionKnowledgeAdapter, with a tip icon that opens an explanation dialog. The view, list
 * and adapter are built once on the first onCreateView, and setKnowledgeStates passes data
 * straight to that adapter.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.allalix.common.base.BaseFragment;
import com.allalix.common.utils.DialogUtil;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperKnowledgeState;
import com.allalix.teacher.R;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.adapter.ExamQuestionKnowledgeAdapter;

import java.util.List;

/**
 * 相关知识点掌握情况
 */

public class ExamQuestionKnowledgeStatFragment extends BaseFragment{
    public static final String TAG="ExamQuestionKnowledgeStatFragment";
    public ExamQuestionKnowledgeStatFragment() {
    }

    /**
     * No arguments are needed; all data arrives later through setKnowledgeStates.
     */
    public static ExamQuestionKnowledgeStatFragment create(){
        return new ExamQuestionKnowledgeStatFragment();
    }

    private View rootView;
    private RecyclerView recyclerView;
    private ExamQuestionKnowledgeAdapter adapter;
    private ImageView tipIcon;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView is inflated once and reused, so initViews and the adapter are set up only the
        // first time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_question_knowledge_stat, container, false);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        // Turns off nested scrolling, so the list's scroll gestures are not passed on as nested
        // scrolls to a scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ExamQuestionKnowledgeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        tipIcon = (ImageView) rootView.findViewById(R.id.tip_iv);
        tipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog(R.string.lost_analysis_tip_03,getResources().getString(R.string.lost_analysis_title_03));
            }
        });
    }

    /**
     * Hands the list to the adapter created in initViews, so this works only after onCreateView
     * has run. The parent screen hides this fragment's container rather than calling it with a
     * null or empty list.
     */
    public void setKnowledgeStates(List<ExamPaperKnowledgeState> kpStates) {
        adapter.setKnowledgeStates(kpStates);
    }

    /**
     * Same tip dialog as the difficulty view, here with the third tip text and its title.
     */
    private void showTipDialog(@StringRes int contentId, String title){
        DialogUtil.buildTipDialog(getHostContext(),contentId,title)
                .setPositiveButton(R.string.i_know,null).create().show();
    }
}

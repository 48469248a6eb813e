/*
 * Shows a paper's knowledge-point statistics as a vertical RecyclerView list backed by
 * ExamQuestionKnowledgeAdapter. The view and the adapter are built once, on the first
 * onCreateView. The parent fragment then pushes data in through setKnowledgeStates, and a tip icon
 * opens an explanation dialog.
 */
package com.allalix.teacher.lostanalysis.fragment;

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
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperKnowledgeState;
import com.allalix.teacher.R;
import com.allalix.teacher.lostanalysis.adapter.ExamQuestionKnowledgeAdapter;

import java.util.List;

public class ExamQuestionKnowledgeStatFragment extends BaseFragment {

    private View rootView;
    private ImageView tipIcon;

    private RecyclerView recyclerView;
    private ExamQuestionKnowledgeAdapter adapter;
    /**
     * Tag the parent uses to look this fragment up in its child fragment manager before adding
     * another one.
     */
    public static final String FRAGMENT_TAG = "ExamQuestionKnowledgeStatFragment";

    /**
     * Takes no arguments; all data arrives later through setKnowledgeStates.
     */
    public static ExamQuestionKnowledgeStatFragment newInstance() {
        ExamQuestionKnowledgeStatFragment fragment = new ExamQuestionKnowledgeStatFragment();
        return fragment;
    }

    private void initViews() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter starts empty and is filled only when the parent calls setKnowledgeStates.
        adapter = new ExamQuestionKnowledgeAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        tipIcon = (ImageView) rootView.findViewById(R.id.tip_iv);
        // The tip icon uses the third tip and title strings to explain the statistics.
        tipIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTipDialog(R.string.lost_analysis_tip_03,
                        getResources().getString(R.string.lost_analysis_title_03));
            }
        });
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

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates and wires the views only once; later calls return the cached root, so the same
        // adapter and its data are reused.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_question_knowledge_stat,
                    container,
                    false);
            initViews();
        }
        return rootView;
    }


    /**
     * onCreateView must already have run, because the adapter is created only in initViews.
     */
    public void setKnowledgeStates(List<ExamPaperKnowledgeState> knowledgeStates) {
        adapter.setKnowledgeStates(knowledgeStates);
    }
}

/*
 * Lists per-question scores for one exam paper. Its arguments give the exam id, paper id and
 * sample flag. The first onCreateView inflates the layout, sets up a vertical RecyclerView backed
 * by ExamQuestionLostScoreAdapter, and creates an ExamQuestionLostScorePresenter that starts
 * loading at once. The presenter reports back through the contract interface, calling
 * showQuestionScores on success or showLostScoreError otherwise.
 */
package com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.common.base.BaseFragment;
import com.allalix.hfs.yxrequest.common.YxHttpResult;
import com.allalix.hfs.yxrequest.teacher.entity.exam.entity.ExamPaperQuestionScore;
import com.allalix.teacher.R;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.adapter.ExamQuestionLostScoreAdapter;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.contract.ExamQuestionLostScoreContract;
import com.allalix.teacher.home.learnanalysis.scorereport.lostanalysis.presenter.ExamQuestionLostScorePresenter;

import java.util.List;

public class ExamQuestionLostScoreFragment extends BaseFragment implements ExamQuestionLostScoreContract.ExamQuestionLostScoreView {

    private View rootView;
    private RecyclerView recyclerView;
    private ExamQuestionLostScoreAdapter adapter;

    private String examId;
    private String paperId;
    private boolean isSample;

    /**
     * Stores the values under the keys that onCreate reads back; build the fragment here so that
     * getArguments() is not null.
     */
    public static ExamQuestionLostScoreFragment newInstance(String examId, String paperId, boolean isSample) {
        ExamQuestionLostScoreFragment fragment = new ExamQuestionLostScoreFragment();
        Bundle args = new Bundle();
        args.putString("examId", examId);
        args.putString("paperId", paperId);
        args.putBoolean("isSample", isSample);
        fragment.setArguments(args);
        return fragment;
    }

    private ExamQuestionLostScoreContract.ExamQuestionLostScoreBasePresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        examId = bundle.getString("examId");
        paperId = bundle.getString("paperId");
        isSample = bundle.getBoolean("isSample");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is created and the request sent only on the first inflation; because
        // rootView is reused, recreating the view does not reload the data.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_question_lost_score, container, false);
            initRecyclerView();
            initPresenter();
        }
        return rootView;
    }


    /**
     * This runs before initPresenter, so the adapter already exists before any result can reach
     * showQuestionScores.
     */
    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ExamQuestionLostScoreAdapter(getHostActivity());
        recyclerView.setAdapter(adapter);
    }

    private void initPresenter() {
        presenter = new ExamQuestionLostScorePresenter(this);
        presenter.loadQuestionScores(examId, paperId);
    }

    /**
     * Hands the list to the adapter as it is; the presenter calls this only when the result
     * reports success.
     */
    @Override
    public void showQuestionScores(List<ExamPaperQuestionScore> questions) {
        adapter.setData(questions);
    }

    @Override
    public void showLostScoreError(YxHttpResult result) {

    }
}

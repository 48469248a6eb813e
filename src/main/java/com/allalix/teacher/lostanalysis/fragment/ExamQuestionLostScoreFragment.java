/*
 * Lists per-question scores for one exam paper in a vertical RecyclerView. onCreateView inflates
 * the layout once, sets up the adapter, then builds the presenter and starts the load. The
 * presenter calls back showQuestionScores, which hands the list to the adapter. The exam and paper
 * ids arrive through newInstance arguments, under the same key names the analysis screen puts into
 * its intent.
 */
package com.allalix.teacher.lostanalysis.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.common.base.BaseFragment;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionScore;
import com.allalix.teacher.R;
import com.allalix.teacher.lostanalysis.adapter.ExamQuestionLostScoreAdapter;
import com.allalix.teacher.lostanalysis.contract.ExamQuestionLostScoreContract;
import com.allalix.teacher.lostanalysis.presenter.ExamQuestionLostScorePresenter;

import java.util.List;

public class ExamQuestionLostScoreFragment extends BaseFragment
        implements ExamQuestionLostScoreContract.ExamQuestionLostScoreView {

    private View rootView;
    /**
     * Created in removeViewByFlag, so it is null until onCreateView first runs.
     */
    private ExamQuestionLostScoreContract.ExamQuestionLostScoreBasePresenter presenter;
    private String examId;
    private String paperId;
    private RecyclerView recyclerView;
    private ExamQuestionLostScoreAdapter adapter;
    private boolean isSample;

    public ExamQuestionLostScoreFragment() {
    }

    // Creates the presenter and loads the question scores when both ids are present.
    private void removeViewByFlag() {
        presenter = new ExamQuestionLostScorePresenter(this);
        // If either id is missing, no request is made and the list stays empty.
        if (examId != null && paperId != null) {
            presenter.loadQuestionScores(examId, paperId);
        }
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter has to exist before loading starts, which is why onCreateView calls
        // initRecyclerView before removeViewByFlag.
        adapter = new ExamQuestionLostScoreAdapter(getContext2());
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onScoreFailure(YxHttpResult errorResult) {

    }

    @Override
    public void showQuestionScores(List<ExamPaperQuestionScore> scores) {
        adapter.setItems(scores);
    }

    public static ExamQuestionLostScoreFragment
            newInstance(String examId, String paperId, boolean isSample) {
        ExamQuestionLostScoreFragment fragment = new ExamQuestionLostScoreFragment();
        Bundle args = new Bundle();
        args.putString("key_exam_id", examId);
        args.putString("key_paper_id", paperId);
        args.putBoolean("key_is_sample", isSample);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read without a null check, so the fragment must come from newInstance.
        Bundle bundle = getArguments();
        examId = bundle.getString("key_exam_id");
        paperId = bundle.getString("key_paper_id");
        isSample = bundle.getBoolean("key_is_sample");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // Because the root view is cached, the request is sent once per fragment instance, not
        // each time the view is re-created.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_exam_question_lost_score,
                    container, false);
            initRecyclerView();
            removeViewByFlag();
        }
        return rootView;
    }
}

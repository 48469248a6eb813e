/*
 * Recycler adapter that lists per-question score rows taken from mDatas in BaseRecyclerAdapter.
 * Each row shows the question name and three rates: my score, the same-group average and the
 * school average, each as a percentage of the question's getManfen value. The my-score rate is
 * colored by comparing it with the same-group average.
 */
package com.allalix.teacher.lostanalysis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allalix.common.base.BaseRecyclerAdapter;
import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperQuestionScore;
import com.allalix.teacher.R;
import com.allalix.utils.CommonUtils;

public class ExamQuestionLostScoreAdapter extends BaseRecyclerAdapter<ExamPaperQuestionScore> {

    private Context context;

    public ExamQuestionLostScoreAdapter(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mDatas == null || mDatas.size() == 0) {
            return null;
        }
        return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_question_lost_analysis_score_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (mDatas == null || mDatas.size() == 0) {
            return;
        }
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
        ExamPaperQuestionScore score = mDatas.get(position);
        // Each rate is the score divided by getManfen, times 100, passed to
        // CommonUtils.formatDecimal with a percent sign appended; for example, a score equal to
        // getManfen gives 100 before formatting.
        itemViewHolder.myRateTv.setText(CommonUtils.formatDecimal(score.getMyScore() / score.getManfen() * 100f) + "%");
        itemViewHolder.sameGroupRateTv.setText(CommonUtils.formatDecimal(score.getSameGroupAvgScore() / score.getManfen() * 100f) + "%");
        itemViewHolder.schoolRateTv.setText(CommonUtils.formatDecimal(score.getSchoolAvgScore() / score.getManfen() * 100f) + "%");
        itemViewHolder.questionNameTv.setText(score.getQuestionName());
        // The color compares raw scores, not the formatted rates. Below the same-group average
        // uses R.color.r01, and equal or above uses R.color.r08. Both branches set a color, so a
        // recycled holder never keeps the previous row's color.
        if (score.getMyScore() < score.getSameGroupAvgScore()) {
            itemViewHolder.myRateTv.setTextColor(context.getResources().getColor(R.color.r01));
        } else {
            itemViewHolder.myRateTv.setTextColor(context.getResources().getColor(R.color.r08));
        }
    }


    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView questionNameTv;
        private TextView myRateTv;
        private TextView sameGroupRateTv;
        private TextView schoolRateTv;


        public ItemViewHolder(View itemView) {
            super(itemView);
            // The school rate goes into exam_score_tv and the same-group rate into exam_rate_tv,
            // so the layout ids and field names do not match.
            questionNameTv = (TextView) itemView.findViewById(R.id.title_tv);
            myRateTv = (TextView) itemView.findViewById(R.id.my_rate_tv);
            sameGroupRateTv = (TextView) itemView.findViewById(R.id.exam_rate_tv);
            schoolRateTv = (TextView) itemView.findViewById(R.id.exam_score_tv);
        }
    }
}

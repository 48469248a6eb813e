/*
 * Shows per-knowledge-point exam statistics in a RecyclerView that starts collapsed: with more
 * than five entries, only the first five rows are bound, followed by a footer row.
 * setKnowledgeStates supplies the list and refreshes the view. getItemCount and getItemViewType
 * both read the shared displayMode to decide how many rows exist and which one is the footer.
 * Clicking the footer switches displayMode to expanded and refreshes, after which every entry
 * shows as a normal row and the footer is gone.
 */
package com.allalix.teacher.lostanalysis.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allalix.hfs.repositories.teacher.entities.exam.ExamPaperKnowledgeState;
import com.allalix.teacher.R;
import com.allalix.utils.CommonUtils;

import java.util.List;

public class ExamQuestionKnowledgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ExamPaperKnowledgeState> knowledgeStates;
    private Context context;
    /**
     * Starts as MODE_COLLAPSED and moves to MODE_EXPANDED only from the footer click; nothing in
     * this adapter sets it back.
     */
    private int displayMode;

    private static final int MODE_COLLAPSED = 1001;
    private static final int MODE_EXPANDED = 1002;

    private static final int VIEW_TYPE_NORMAL = 2001;
    private static final int VIEW_TYPE_FOOTER = 2002;

    /**
     * Number of rows shown before the footer in collapsed mode; the footer takes the extra
     * position at index MAX_COLLAPSED_COUNT.
     */
    private static final int MAX_COLLAPSED_COUNT = 5;

    public ExamQuestionKnowledgeAdapter(Context context) {
        this.context = context;
        displayMode = MODE_COLLAPSED;
    }

    /**
     * Replaces the whole list reference and redraws; displayMode is left as it is, so an expanded
     * adapter stays expanded for new data.
     */
    public void setKnowledgeStates(List<ExamPaperKnowledgeState> knowledgeStates) {
        this.knowledgeStates = knowledgeStates;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (displayMode == MODE_COLLAPSED) {
            if (getItemCount() <= MAX_COLLAPSED_COUNT) {
                return VIEW_TYPE_NORMAL;
            } else {
                // With eight entries, for example, getItemCount is six, so position five is the
                // footer and positions zero to four are normal rows.
                if (position == getItemCount() - 1) {
                    return VIEW_TYPE_FOOTER;
                } else {
                    return VIEW_TYPE_NORMAL;
                }
            }
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case VIEW_TYPE_NORMAL:
                return new NormalViewHolder(LayoutInflater.from(context).
                        inflate(R.layout.layout_exam_question_knowledge_stat_item, parent, false));
            case VIEW_TYPE_FOOTER:
                return new FooterViewHolder(LayoutInflater.from(context).
                        inflate(R.layout.layout_exam_question_knowledge_stat_footer, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Skips binding while there is no data, leaving holders as inflated.
        if (knowledgeStates == null || knowledgeStates.size() == 0) {
            return;
        }
        switch (getItemViewType(position)) {
            case VIEW_TYPE_NORMAL:
                NormalViewHolder normalViewHolder = (NormalViewHolder) holder;
                // Position maps straight into the list; in collapsed mode only positions below
                // MAX_COLLAPSED_COUNT reach here, because the footer takes the last one.
                ExamPaperKnowledgeState knowledgeState = knowledgeStates.get(position);
                normalViewHolder.titleTv.setText(knowledgeState.getName());
                normalViewHolder.examScoreTv.setText(CommonUtils.formatDecimal(knowledgeState.getScore()));
                normalViewHolder.examRateTv.setText(CommonUtils.formatDecimal(
                        knowledgeState.getScoreRate() * 100f) + "%");
                // The personal rate is computed here as score over getManfen, while the exam rate
                // comes precomputed from getScoreRate; both are scaled by 100 and given a percent
                // sign.
                normalViewHolder.myRateTv.setText(CommonUtils.formatDecimal(
                        knowledgeState.getScore() / knowledgeState.getManfen() * 100f) + "%");
                break;
            case VIEW_TYPE_FOOTER:
                FooterViewHolder footerViewHolder = (FooterViewHolder) holder;
                // The listener is reattached on each bind; the refresh it triggers makes
                // getItemCount return the full size, so the footer row is replaced by the
                // remaining entries.
                footerViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        displayMode = MODE_EXPANDED;
                        notifyDataSetChanged();
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        if (displayMode == MODE_COLLAPSED) {
            if (knowledgeStates == null || knowledgeStates.size() == 0) {
                return 0;
            }
            if (knowledgeStates.size() <= MAX_COLLAPSED_COUNT) {
                return knowledgeStates.size();
            } else {
                // Five entries plus one slot for the footer.
                return MAX_COLLAPSED_COUNT + 1;
            }
        }
        return knowledgeStates.size();
    }


    private class NormalViewHolder extends RecyclerView.ViewHolder {
        private TextView titleTv;
        private TextView myRateTv;
        private TextView examRateTv;
        private TextView examScoreTv;

        public NormalViewHolder(View itemView) {
            super(itemView);
            titleTv = (TextView) itemView.findViewById(R.id.title_tv);
            myRateTv = (TextView) itemView.findViewById(R.id.my_rate_tv);
            examRateTv = (TextView) itemView.findViewById(R.id.exam_rate_tv);
            examScoreTv = (TextView) itemView.findViewById(R.id.exam_score_tv);
        }
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView moreTv;

        public FooterViewHolder(View itemView) {
            super(itemView);
            moreTv = (TextView) itemView.findViewById(R.id.more_tv);
        }
    }

}

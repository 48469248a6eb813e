/*
 * Shows one row of quality statistics per QualityDetail in a RecyclerView: name, reviewed count,
 * and formatted average score, average time, standard deviation and a percentage column. The list
 * is supplied through setDetails, which replaces it and redraws every row. BaseHolder looks up the
 * columns both detail layouts share and hides their indicator icons. FinalHolder adds the
 * percentage column, and the normal-content adapter reuses BaseHolder for its own layout.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockQuality;
import com.allalix.utils.CommonUtils;
import com.allalix.yj.R;

import java.util.List;

public class MonitorDetailContentFinalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<MonitorBlockQuality.QualityDetail> details;

    public MonitorDetailContentFinalAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list reference and then redraws all rows; passing null leaves the list
     * empty.
     */
    public void setDetails(List<MonitorBlockQuality.QualityDetail> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only one view type exists, so every row is a FinalHolder built from the final-detail
        // layout, which the cast in onBindViewHolder relies on.
        return new FinalHolder(LayoutInflater.from(context).inflate(R.layout.layout_monitor_detail_final, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Guards against binding while the list is null or empty; getItemCount reports zero in
        // that case, so this is only a fallback.
        if (details == null || details.size() == 0) return;
        MonitorBlockQuality.QualityDetail detail = details.get(position);
        FinalHolder finalHolder = (FinalHolder) holder;
        finalHolder.nameText.setText(detail.getName());
        finalHolder.doneText.setText(String.valueOf(detail.getReviewed()));
        finalHolder.avgScoreText.setText(CommonUtils.formatDecimal(detail.getAvgScore()));
        finalHolder.avgTimeText.setText(CommonUtils.formatDecimal(detail.getAvgTime()));
        finalHolder.deviationText.setText(CommonUtils.formatDecimal(detail.getStandardDeviation()));
        // Only the percentage column gets a '%' appended after formatting.
        finalHolder.youXiaoText.setText(CommonUtils.formatDecimal(detail.getNonabnormalsum())+"%");
        // Set explicitly on each bind; nothing in this adapter ever hides it.
        finalHolder.divider.setVisibility(View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        // Null and empty lists both count as zero rows; otherwise there is one row per detail.
        return details == null || details.size() == 0 ? 0 : details.size();
    }

    /**
     * Adds the percentage column to the shared columns; its indicator is hidden with GONE, so it
     * takes no space in the row.
     */
    private class FinalHolder extends BaseHolder {
        private LinearLayout youXiaoLayout;
        private TextView youXiaoText;
        private ImageView youXiaoIndicator;

        public FinalHolder(View v) {
            super(v);

            youXiaoLayout = (LinearLayout) v.findViewById(R.id.you_xiao_ll);
            youXiaoText = (TextView) v.findViewById(R.id.you_xiao_tv);
            youXiaoIndicator = (ImageView) v.findViewById(R.id.you_xiao_indicator_iv);

            youXiaoIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the five columns shared by both detail layouts, each with a container, text and
     * indicator icon, plus the divider. Any layout inflated into it must contain all these ids,
     * because the lookups are used without null checks.
     */
    public static class BaseHolder extends RecyclerView.ViewHolder {
        protected LinearLayout nameLayout;
        protected TextView nameText;
        protected ImageView nameIndicator;
        protected LinearLayout doneLayout;
        protected TextView doneText;
        protected ImageView doneIndicator;
        protected LinearLayout avgScoreLayout;
        protected TextView avgScoreText;
        protected ImageView avgScoreIndicator;
        protected LinearLayout avgTimeLayout;
        protected TextView avgTimeText;
        protected ImageView avgTimeIndicator;
        protected LinearLayout deviationLayout;
        protected TextView deviationText;
        protected ImageView deviationIndicator;
        protected View divider;

        public BaseHolder(View itemView) {
            super(itemView);

            nameLayout = (LinearLayout) itemView.findViewById(R.id.name_ll);
            nameText = (TextView) itemView.findViewById(R.id.name_tv);
            nameIndicator = (ImageView) itemView.findViewById(R.id.name_iv);

            // INVISIBLE hides the icon but keeps its space, so the column widths stay as laid out.
            nameIndicator.setVisibility(View.INVISIBLE);

            doneLayout = (LinearLayout) itemView.findViewById(R.id.done_ll);
            doneText = (TextView) itemView.findViewById(R.id.done_tv);
            doneIndicator = (ImageView) itemView.findViewById(R.id.done_indicator_iv);

            doneIndicator.setVisibility(View.INVISIBLE);

            avgScoreLayout = (LinearLayout) itemView.findViewById(R.id.avg_score_ll);
            avgScoreText = (TextView) itemView.findViewById(R.id.avg_score_tv);
            avgScoreIndicator = (ImageView) itemView.findViewById(R.id.avg_score_indicator_iv);

            avgScoreIndicator.setVisibility(View.INVISIBLE);

            avgTimeLayout = (LinearLayout) itemView.findViewById(R.id.avg_time_ll);
            avgTimeText = (TextView) itemView.findViewById(R.id.avg_time_tv);
            avgTimeIndicator = (ImageView) itemView.findViewById(R.id.avg_time_indicator_iv);

            avgTimeIndicator.setVisibility(View.INVISIBLE);

            deviationLayout = (LinearLayout) itemView.findViewById(R.id.biao_zhun_cha_ll);
            deviationText = (TextView) itemView.findViewById(R.id.biao_zhun_cha_tv);
            deviationIndicator = (ImageView) itemView.findViewById(R.id.biao_zhun_cha_indicator_iv);

            deviationIndicator.setVisibility(View.INVISIBLE);

            divider = (View) itemView.findViewById(R.id.divider);

        }
    }


}

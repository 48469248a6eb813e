/*
 * Shows the same per-QualityDetail rows as the final-detail adapter, but with its normal layout
 * and without the percentage column. It reuses that adapter's BaseHolder for the shared columns.
 * Data arrives through setDetails, which replaces the list and redraws.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.allalix.hfs.repositories.yuejuan.entities.MonitorBlockQuality;
import com.allalix.utils.CommonUtils;
import com.allalix.yj.R;

import java.util.List;

public class MonitorDetailContentNormalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    private List<MonitorBlockQuality.QualityDetail> details;

    public MonitorDetailContentNormalAdapter(Context context) {
        this.context = context;
    }

    public void setDetails(List<MonitorBlockQuality.QualityDetail> details) {
        this.details = details;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Single view type; the normal layout must contain every id BaseHolder looks up.
        return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.layout_monitor_detail_normal, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Same null/empty guard as the final adapter. Unlike that adapter, this bind never sets
        // the divider, so the divider keeps the visibility the layout gives it.
        if (details == null || details.size() == 0) return;
        MonitorBlockQuality.QualityDetail detail = details.get(position);
        NormalHolder normalHolder = (NormalHolder) holder;
        normalHolder.nameText.setText(detail.getName());
        normalHolder.doneText.setText(String.valueOf(detail.getReviewed()));
        // Average score goes through formatScore here, whereas the final-detail adapter formats it
        // with formatDecimal.
        normalHolder.avgScoreText.setText(CommonUtils.formatScore(detail.getAvgScore()));
        normalHolder.avgTimeText.setText(CommonUtils.formatDecimal(detail.getAvgTime()));
        normalHolder.deviationText.setText(CommonUtils.formatDecimal(detail.getStandardDeviation()));

    }

    @Override
    public int getItemCount() {
        return details == null || details.size() == 0 ? 0 : details.size();
    }

    private class NormalHolder extends MonitorDetailContentFinalAdapter.BaseHolder {

        public NormalHolder(View item) {
            super(item);

        }
    }


}

package com.allalix.common.video;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allalix.yxdnaui.YxDisplayUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 倍速选择列表, 选中项高亮
 */
public class PlaySpeedAdapter extends RecyclerView.Adapter<PlaySpeedAdapter.SpeedViewHolder> {

    private final List<String> data = new ArrayList<>();
    private int selectedPosition = 0;
    private ChoiceOnItemClickListener choiceOnItemClickListener;

    public void setData(List<String> data) {
        this.data.clear();
        if (data != null) {
            this.data.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setChoiceOnItemClickListener(ChoiceOnItemClickListener choiceOnItemClickListener) {
        this.choiceOnItemClickListener = choiceOnItemClickListener;
    }

    @NonNull
    @Override
    public SpeedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(parent.getContext());
        textView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                YxDisplayUtil.dp2px(parent.getContext(), 50)));
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return new SpeedViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull final SpeedViewHolder holder, int position) {
        holder.textView.setText(data.get(position));
        holder.textView.setTextColor(position == selectedPosition ? Color.parseColor("#FF6C00") : Color.WHITE);
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (choiceOnItemClickListener != null) {
                    choiceOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public interface ChoiceOnItemClickListener {
        void onItemClick(View view, int position);
    }

    static class SpeedViewHolder extends RecyclerView.ViewHolder {
        final TextView textView;

        SpeedViewHolder(TextView itemView) {
            super(itemView);
            textView = itemView;
        }
    }
}

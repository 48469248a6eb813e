/*
 * Lists selectable score steps in a RecyclerView and turns the chosen step into a float score.
 * setItems loads the step strings and selects the first one, setSelectedPosition moves the single
 * selection, and setScoreMode switches between display modes 20001 and 20002. checkedStates holds
 * a selected flag for each position; binding reads it to color rows and getSelectedScore reads it
 * to pick a score. Taps go to the OnItemClickListener with a score that is negated in mode 20002.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allalix.utils.CommonUtils;
import com.allalix.yj.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YueJuanQuickScoreStepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<String> items;
    private Context context;
    private OnItemClickListener onItemClickListener;
    /**
     * Maps each position to its selected flag; setItems writes one entry per item, with only index
     * 0 true.
     */
    private HashMap<Integer, Boolean> checkedStates;
    private int scoreMode;

    public YueJuanQuickScoreStepAdapter(Context context) {
        this.context = context;
        checkedStates = new HashMap<>();
        // Default mode, which shows numeric steps with a '+' prefix.
        scoreMode = 20001;
    }

    public void setItems(List<String> items) {
        this.items = items;
        if (this.items != null && this.items.size() > 0) {
            for (int i = 0; i < this.items.size(); i++) {
                if (i == 0) {
                    checkedStates.put(i, true);
                } else {
                    checkedStates.put(i, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.layout_quick_score_step_item, viewGroup, false);
        return new Holder(itemView);
    }

    public float getSelectedScore(){
        if (checkedStates == null || checkedStates.size() == 0){
            // With no entries, falls back to the first item's score, which is 0 when items are
            // unset.
            return getScoreAt(0);
        }
        // Returns the score of the first true entry found. If none is true, for example after
        // setSelectedPosition with a position absent from the map, the first item is used.
        for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()){
            if (entry.getValue()){
                int position = entry.getKey();
                return getScoreAt(position);
            }
        }
        return getScoreAt(0);
    }

    public float getScoreAt(int position){
        // A position outside the list, or an unset or empty list, scores 0.
        if (items == null || items.size() == 0 || position < 0 || position >= items.size()){
            return 0;
        }
        String itemScore = items.get(position);
        if (TextUtils.isEmpty(itemScore)){
            return 0;
        } else if (TextUtils.equals(itemScore, "\u5bf9\u9519")){
            return 10000.0F;
        } else {
            // Only text that CommonUtils.isNumber accepts reaches parseFloat; other text scores 0.
            // Example: "2.5" returns 2.5.
            if (CommonUtils.isNumber(itemScore)){
                return Float.parseFloat(itemScore);
            } else {
                return 0;
            }
        }
    }

    public void setSelectedPosition(int position){
        if (checkedStates != null){
            for (Map.Entry<Integer, Boolean> entry : checkedStates.entrySet()){
                int key = entry.getKey();
                // Only positions already in the map can be selected, and every other entry is
                // cleared, so at most one entry stays true.
                if (key == position){
                    entry.setValue(true);
                } else {
                    entry.setValue(false);
                }
            }
        }
        notifyDataSetChanged();
    }

    public void setScoreMode(int mode){
        this.scoreMode = mode;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int pos) {
        if (items == null || items.size() == 0) {
            return;
        }
        Holder holder1 = (Holder) viewHolder;
        String score = items.get(pos);
        // Mode 20001 prefixes numbers with '+' and mode 20002 prefixes them with '-'; the marker
        // string gets its own label in each mode.
        if (scoreMode == 20001){
            if (TextUtils.equals("\u5bf9\u9519", score)){
                holder1.scoreText.setText("\u6b63\u786e");
            } else {
                holder1.scoreText.setText("+" + score);
            }
        } else if (scoreMode == 20002){
            if (TextUtils.equals("\u5bf9\u9519", score)){
                holder1.scoreText.setText("\u9519\u8bef");
            } else {
                holder1.scoreText.setText("-" + score);
            }
        }
        // Only the last row shows its divider.
        if (pos == items.size() - 1){
            holder1.divider.setVisibility(View.VISIBLE);
        } else {
            holder1.divider.setVisibility(View.GONE);
        }
        // Selected rows use the highlighted text color and background; all other rows use the
        // default pair.
        if (checkedStates.get(pos)){
            holder1.scoreText.setTextColor(Color.parseColor("#1DAEF8"));
            holder1.scoreText.setBackgroundResource(R.drawable.marking_btn_df_selected);
        } else {
            holder1.scoreText.setTextColor(Color.parseColor("#003242"));
            holder1.scoreText.setBackgroundResource(R.drawable.marking_btn_df_default);
        }
        holder1.scoreText.setOnClickListener(view -> {
            // The position is read again at click time so the listener sees the row's current
            // index, and clicks at NO_POSITION are ignored.
            int adapterPos = holder1.getAdapterPosition();
            if (onItemClickListener != null && adapterPos != RecyclerView.NO_POSITION){
                String str = items.get(adapterPos);
                float score1 = 0;
                // Text that is neither numeric nor the marker string reports nothing. Example: in
                // mode 20002 a tap on "3" reports -3.0, and a tap on the marker reports -10000.
                if (CommonUtils.isNumber(str) || TextUtils.equals(str, "\u5bf9\u9519")){
                    if (CommonUtils.isNumber(str)){
                        score1 = Float.parseFloat(str);
                    } else {
                        score1 = 10000.0F;
                    }
                    if (scoreMode == 20002){
                        score1 = -score1;
                    }
                    onItemClickListener.onItemClick(holder1.getAdapterPosition(), score1);
                }
            }
        });
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public int getItemCount() {
        return items == null || items.size() == 0 ? 0 : items.size();
    }

    private class Holder extends RecyclerView.ViewHolder {

        private View     divider;
        private TextView scoreText;

        public Holder(View itemView) {
            super(itemView);
            this.scoreText = (TextView) itemView.findViewById(R.id.point_tv);
            this.divider = itemView.findViewById(R.id.divider);
        }
    }

    public interface OnItemClickListener {

        /**
         * Receives the tapped adapter position and the signed score; the tap itself leaves the
         * selection unchanged.
         */
        void onItemClick(int pos, float score);
    }

}

/*
 * Lists score-point labels as plain rows with no selection state. A tap reports the row's position
 * and label to the listener. removeItem deletes a row from the items list kept by the base class
 * and notifies only that removal instead of refreshing the whole list.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.allalix.common.base.BaseRecyclerAdapter;
import com.allalix.yj.R;

public class SettingPointListAdapter extends BaseRecyclerAdapter<String> {

    private int layoutRes = R.layout.layout_setting_point_list_item;

    public SettingPointListAdapter(Context context) {
        super(context);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ItemViewHolder(LayoutInflater.from(context).inflate(layoutRes, viewGroup, false));
    }

    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView pointTv;

        public ItemViewHolder(View itemView) {
            super(itemView);

            pointTv = itemView.findViewById(R.id.point_tv);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        if (items == null || items.size() == 0) {
            return;
        }
        final ItemViewHolder viewHolder = (ItemViewHolder) holder;
        // Each row just shows its label.
        viewHolder.pointTv.setText(items.get(i));
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicks are dropped while the row has no layout position (-1); otherwise the
                // label is read from items at click time.
                if (itemClickListener != null && viewHolder.getLayoutPosition() >= 0) {
                    itemClickListener.onItemClick(viewHolder.getLayoutPosition(), items.get(viewHolder.getLayoutPosition()));
                }
            }
        });
    }

    public void removeItem(int position) {
        // Out-of-range positions are ignored; e.g. with two items, removeItem(2) does nothing.
        // items must already be set.
        if (position >= 0 && position < items.size()) {
            items.remove(position);
            // Rows after the removed one shift up by one; their click handlers still find the
            // right label because they read the position when clicked.
            notifyItemRemoved(position);
        }
    }

    /**
     * Holds a single listener; null stops the callbacks.
     */
    private OnItemClickListener itemClickListener;

    public interface OnItemClickListener {

        void onItemClick(int position, String content);
    }
}

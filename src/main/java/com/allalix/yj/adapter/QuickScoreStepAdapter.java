/*
 * Shows score step labels as a row of selectable cells followed by one extra "add" cell, so the
 * adapter count is the label count plus one. Selection is kept per position in a map that setData
 * resets to all unselected. It can be set one position at a time or from a list, or cleared;
 * clearSelection redraws, while clearSelectionSilently leaves the views untouched until the next
 * refresh. A tap on a label cell reports its label and position to the listener, and a tap on the
 * add cell calls onAddClick.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.yj.R;

import java.util.HashMap;
import java.util.List;

public class QuickScoreStepAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private List<String> items;

    // 保存每个item的选中状态
    private HashMap<Integer, Boolean> checkedStates;

    /**
     * Marks a label cell; the value only needs to differ from TYPE_ADD.
     */
    private static final int TYPE_NORMAL = 20001;

    /**
     * Marks the trailing add cell, which has no entry in items.
     */
    private static final int TYPE_ADD = 20002;

    public QuickScoreStepAdapter(Context context) {
        this.context = context;
        checkedStates = new HashMap<Integer, Boolean>();
    }

    /**
     * Resets keys 0 through size-1 without any notify call, so cells already on screen keep their
     * old highlight until they are next bound.
     */
    public void clearSelectionSilently() {
        if (checkedStates == null) {
            return;
        }
        for (int i = 0; i < checkedStates.size(); i++) {
            checkedStates.put(i, false);
        }
    }

    /**
     * 选中第n个item
     *
     * @param position 第n个item
     */
    public void selectItem(int position) {
        if (checkedStates != null) {
            // Adds to the selection instead of replacing it, so several cells can be selected at
            // once; only this cell is redrawn.
            checkedStates.put(position, true);
        }
        notifyItemChanged(position);
    }

    public void deselectItem(int position) {
        if (checkedStates != null) {
            // Unmarks just this position and redraws only that cell.
            checkedStates.put(position, false);
        }
        notifyItemChanged(position);
    }

    public void setData(List<String> items) {
        this.items = items;
        // Every position of the new list starts unselected, so earlier selections do not carry
        // over; with a null or empty list the map is left alone.
        if (this.items != null && this.items.size() > 0) {
            if (checkedStates != null) {
                for (int i = 0; i < this.items.size(); i++) {
                    checkedStates.put(i, false);
                }
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Marks positions in addition to any already selected and then redraws everything; e.g. with
     * labels ["1","2","3"], selectPositions([0,2]) highlights the first and third cells.
     */
    public void selectPositions(List<Integer> positions) {
        if (positions == null || positions.size() == 0) {
            return;
        }
        if (checkedStates == null) {
            return;
        }
        for (int i = 0; i < positions.size(); i++) {
            checkedStates.put(positions.get(i), true);
        }
        notifyDataSetChanged();
    }

    /**
     * Same reset as clearSelectionSilently, followed by a full redraw.
     */
    public void clearSelection() {
        if (checkedStates != null) {
            for (int i = 0; i < checkedStates.size(); i++) {
                checkedStates.put(i, false);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_ADD) {
            return new ItemAddHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_add, parent, false));
        }
        return new ItemNormalHolder(LayoutInflater.from(context).inflate(R.layout.layout_item_normal, parent, false));
    }

    private class ItemAddHolder extends RecyclerView.ViewHolder {

        private ImageView addIcon;

        public ItemAddHolder(View itemView) {
            super(itemView);
            addIcon = itemView.findViewById(R.id.add_iv);
        }
    }

    private class ItemNormalHolder extends RecyclerView.ViewHolder {

        private RelativeLayout contentLayout;

        private TextView pointTv;

        private View rightDivider;

        private View topDivider;

        private View leftDivider;

        private View bottomDivider;

        public ItemNormalHolder(View itemView) {
            super(itemView);

            pointTv = itemView.findViewById(R.id.point_tv);
            rightDivider = itemView.findViewById(R.id.right_divider);
            topDivider = itemView.findViewById(R.id.top_divider);
            leftDivider = itemView.findViewById(R.id.left_divider);
            bottomDivider = itemView.findViewById(R.id.bottom_divider);
            contentLayout = itemView.findViewById(R.id.content_rl);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With three labels getItemCount is 4, so positions 0 to 2 are TYPE_NORMAL and position 3,
        // the last, is TYPE_ADD.
        int itemCount = getItemCount();
        if (itemCount == 0) {
            // With no items there are no rows, so this default type is never bound.
            return super.getItemViewType(position);
        }
        return position == itemCount - 1 ? TYPE_ADD : TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (items == null || items.size() == 0) {
            return;
        }
        int itemViewType = getItemViewType(position);
        if (itemViewType == TYPE_NORMAL) {
            final ItemNormalHolder viewHolder = (ItemNormalHolder) holder;
            // Reads the map for every label position, so each position below items.size() needs an
            // entry; setData provides one.
            if (checkedStates.get(position)) {
                // A selected cell gets a selected background, blue text and four blue dividers,
                // and its right divider is shown.
                viewHolder.contentLayout.setBackgroundResource(R.drawable.bg_point_setting_item_selected);
                viewHolder.pointTv.setTextColor(Color.parseColor("#1DAEF8"));
                viewHolder.topDivider.setBackgroundColor(Color.parseColor("#1DAEF8"));
                viewHolder.leftDivider.setBackgroundColor(Color.parseColor("#1DAEF8"));
                viewHolder.bottomDivider.setBackgroundColor(Color.parseColor("#1DAEF8"));
                viewHolder.rightDivider.setBackgroundColor(Color.parseColor("#1DAEF8"));
                viewHolder.rightDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.contentLayout.setBackgroundResource(R.drawable.bg_point_setting_item_normal);
                viewHolder.pointTv.setTextColor(Color.parseColor("#003242"));
                viewHolder.topDivider.setBackgroundColor(Color.parseColor("#d1d5de"));
                viewHolder.leftDivider.setBackgroundColor(Color.parseColor("#d1d5de"));
                viewHolder.bottomDivider.setBackgroundColor(Color.parseColor("#d1d5de"));
                viewHolder.rightDivider.setBackgroundColor(Color.parseColor("#d1d5de"));
            }
            // The label text is set on every bind, whatever the selection state.
            viewHolder.pointTv.setText(items.get(position));

            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are dropped while the holder has no adapter position (NO_POSITION);
                    // otherwise the label and position are read from items when the click happens.
                    if (itemClickListener != null && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                        itemClickListener.onItemClick(items.get(viewHolder.getAdapterPosition()), viewHolder.getAdapterPosition());
                    }
                }
            });
        } else if (itemViewType == TYPE_ADD) {
            ((ItemAddHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add cell reports only the tap itself, with no position or label.
                    if (itemClickListener != null) {
                        itemClickListener.onAddClick();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        if (items == null || items.size() == 0) {
            return 0;
        } else {
            // The +1 reserves the last position for the add cell; an empty list shows no add cell
            // either.
            return items.size() + 1;
        }
    }

    /**
     * Holds a single listener for both kinds of cell; null stops the callbacks.
     */
    private OnItemClickListener itemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(String content, int position);

        void onAddClick();
    }
}

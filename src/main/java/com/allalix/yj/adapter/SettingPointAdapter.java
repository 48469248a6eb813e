/*
 * Draws score-point labels as selectable cells on top of BaseRecyclerAdapter, which supplies the
 * items list and the context. setItems marks every new label unselected before passing the list on
 * to the base class. Selection can then be added per position or from a list, or cleared with or
 * without a redraw. Each cell is drawn with blue borders when selected and grey ones otherwise,
 * and a tap reports its position and label to a single OnPointClickListener.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.common.base.BaseRecyclerAdapter;
import com.allalix.yj.R;

import java.util.HashMap;
import java.util.List;

public class SettingPointAdapter extends BaseRecyclerAdapter<String> {

    private int layoutRes = R.layout.layout_setting_point_step_item;

    // 保存每个item的选中状态
    private HashMap<Integer, Boolean> checkedStates;

    public SettingPointAdapter(Context context) {
        super(context);
        checkedStates = new HashMap<>();
    }

    /**
     * Adds the given positions to the selection and redraws all cells; a null or empty list does
     * nothing, not even a redraw.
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
     * Resets keys 0 through size-1 without a notify call, so cells on screen keep their highlight
     * until they are next bound.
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

    /**
     * 选中第n个item
     *
     * @param position 第n个item
     */
    public void selectItem(int position) {
        // Adds this position to the selection and redraws only that cell; other selected cells
        // stay selected.
        if (checkedStates != null) {
            checkedStates.put(position, true);
        }
        notifyItemChanged(position);
    }

    /**
     * Unmarks only this position and redraws that one cell.
     */
    public void deselectItem(int position) {
        if (checkedStates != null) {
            checkedStates.put(position, false);
        }
        notifyItemChanged(position);
    }

    public void setOnPointClickListener(OnPointClickListener listener) {
        this.pointClickListener = listener;
    }

    @Override
    public void setItems(List<String> items) {
        // States are written before the list reaches the base class, so any bind it triggers finds
        // an entry for every position.
        if (items != null && items.size() > 0) {
            for (int i = 0; i < items.size(); i++) {
                checkedStates.put(i, false);
            }
        }
        super.setItems(items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutRes, viewGroup, false));
    }

    private class ViewHolder extends RecyclerView.ViewHolder {

        private RelativeLayout contentLayout;

        private TextView pointTv;

        private View rightDivider;

        private View topDivider;

        private View leftDivider;

        private View bottomDivider;

        public ViewHolder(View itemView) {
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        super.onBindViewHolder(holder, i);
        if (items == null || items.size() == 0) {
            return;
        }
        final ViewHolder viewHolder = (ViewHolder) holder;
        viewHolder.pointTv.setText(items.get(i));

        // The entry is unboxed, so the position must have been written by setItems or a select
        // call.
        if (checkedStates.get(i)) {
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
            // Among unselected cells only the last one shows its right divider; e.g. with three
            // labels, cells 0 and 1 hide it and cell 2 shows it.
            if (i == items.size() - 1) {
                viewHolder.rightDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.rightDivider.setVisibility(View.GONE);
            }
        }

        // The listener sits on the content layout, not the whole item view.
        viewHolder.contentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pointClickListener != null) {
                    // The position is read when the click happens, from the layout as currently
                    // drawn, and the label is looked up with it.
                    pointClickListener.onPointClick(viewHolder.getLayoutPosition(), items.get(viewHolder.getLayoutPosition()));
                }
            }
        });
    }

    private OnPointClickListener pointClickListener;

    public interface OnPointClickListener {

        void onPointClick(int position, String content);
    }
}

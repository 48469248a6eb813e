/*
 * Shows a list of schools with one checkbox per row, keeping each row's checked state in a map
 * keyed by position so that recycled rows are redrawn from the map on every bind. setSchools fills
 * the map with the first school checked and the rest unchecked, and selectItem later moves the
 * single check to another row. A user toggling a checkbox does not touch the map; it only reports
 * the row position and new state to the registered listener, which can then call selectItem to
 * make the change stick.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.allalix.hfs.repositories.yuejuan.entities.School;
import com.allalix.yj.R;

import java.util.HashMap;
import java.util.List;

public class MonitorSchoolListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<School> schools;

    // 保存被选中的checkbox
    private HashMap<Integer, Boolean> checkedStates;

    public MonitorSchoolListAdapter(Context context) {
        this.context = context;
        checkedStates = new HashMap<Integer, Boolean>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.layout_monitor_school_item, parent, false));
    }

    /**
     * 选中第n个item
     * @param position 第n个item
     */
    public void selectItem(int position) {
        // Positions outside the map are ignored without a redraw; e.g. with three schools loaded,
        // selectItem(3) and selectItem(-1) change nothing.
        if (position > -1 && position < checkedStates.size()) {
            // Every other position is cleared so only one row stays checked; e.g. selectItem(1) on
            // three rows gives {0:false, 1:true, 2:false}.
            for (int i = 0; i < checkedStates.size(); i++) {
                if (i == position) {
                    checkedStates.put(position, true);
                } else {
                    checkedStates.put(i, false);
                }
            }
            notifyDataSetChanged();
        }
    }

    public void setSchools(List<School> schools) {
        this.schools = schools;
        // A null or empty list leaves the map as it was, and only the redraw happens.
        if (this.schools != null && this.schools.size() > 0) {
            for (int i = 0; i < this.schools.size(); i++) {
                // The first school starts out checked.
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (schools == null || schools.size() == 0) {
            return;
        }
        final Holder viewHolder = (Holder) holder;
        School school = schools.get(position);
        if (school != null) {
            viewHolder.nameTv.setText(school.getName());
        }

        // The listener is detached before setChecked because a recycled holder still carries the
        // listener from its previous row, and setChecked would fire it and report a change the
        // user never made.
        viewHolder.checkBox.setOnCheckedChangeListener(null);
        // The map must hold an entry for every bound position, because a missing entry cannot be
        // unboxed to a boolean.
        if (checkedStates.get(position)) {
            viewHolder.checkBox.setChecked(true);
        } else {
            viewHolder.checkBox.setChecked(false);
        }
        viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (itemCheckedListener != null) {
                    // The position is read at click time rather than captured from the bind, so it
                    // stays correct if rows have shifted since the last bind.
                    itemCheckedListener.onItemChecked(viewHolder.getAdapterPosition(), b);
                }
            }
        });
    }

    private class Holder extends RecyclerView.ViewHolder {

        private TextView nameTv;

        private CheckBox checkBox;

        public Holder(View itemView) {
            super(itemView);

            nameTv = itemView.findViewById(R.id.name_tv);
            checkBox = itemView.findViewById(R.id.cb);
        }
    }

    @Override
    public int getItemCount() {
        // A null or empty list shows no rows.
        if (schools == null || schools.size() == 0) {
            return  0;
        }
        return schools.size();
    }

    /**
     * Holds a single listener; setting another replaces it, and null stops the callbacks.
     */
    private OnItemCheckedListener itemCheckedListener;

    public void setOnItemCheckedListener(OnItemCheckedListener listener) {
        this.itemCheckedListener = listener;
    }

    public interface OnItemCheckedListener {

        void onItemChecked(int position, boolean checked);
    }
}

/*
 * Shows a list of strings as clickable buttons in a RecyclerView and reports which one the user
 * taps. The items list and the context come from BaseRecyclerAdapter. This class inflates one
 * fixed layout per row, binds each string to its button, and forwards taps to the listener
 * registered through setOnPointItemClickListener.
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

/**
 * 一键给分adapter
 */
public class YueJuanOneKeyPointAdapter extends BaseRecyclerAdapter<String> {

    private int layoutRes = R.layout.layout_point_item;
    private OnPointItemClickListener onPointClickListener;

    public YueJuanOneKeyPointAdapter(Context context){
        super(context);
    }

    public void setOnPointItemClickListener(OnPointItemClickListener onPointClickListener) {
        this.onPointClickListener = onPointClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        return new PointItemHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        // Stops binding when the list is unset or empty, before any indexing into it.
        if (items == null || items.size() == 0){
            return;
        }
        PointItemHolder itemHolder = (PointItemHolder) holder;
        itemHolder.pointText.setText(items.get(position));
        itemHolder.pointText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onPointClickListener != null){
                    // Reads the holder's adapter position at click time rather than the bound
                    // position, because rows may have moved since binding. Out-of-range values
                    // such as NO_POSITION (-1) are dropped.
                    int pos = itemHolder.getAdapterPosition();
                    if (pos >= 0 && pos < items.size()) {
                        String text = items.get(pos);
                        onPointClickListener.onPointItemClick(text, pos);
                    }
                }
            }
        });
    }

    private class PointItemHolder extends RecyclerView.ViewHolder {

        private TextView pointText;
        private View     divider;

        public PointItemHolder(View view) {
            super(view);
            this.pointText = (TextView) view.findViewById(R.id.point_btn);
            this.divider = view.findViewById(R.id.divider);
        }

    }

    /**
     * Receives the tapped item's text and its adapter position at the time of the click.
     */
    public interface OnPointItemClickListener{

        /**
         * @param text 采点
         */
        void onPointItemClick(String text, int position);
    }

}

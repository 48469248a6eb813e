/*
 * Binds history records to list rows showing a page number, a location marker, a status icon, a
 * score and, in review mode 2, a shortened student name. The items list and context come from
 * BaseRecyclerAdapter, whose onBindViewHolder runs before this class sets the row's views.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.common.base.BaseRecyclerAdapter;
import com.allalix.hfs.repositories.yuejuan.entities.HistoryItem;
import com.allalix.yj.R;

public class HistoryAdapter extends BaseRecyclerAdapter<HistoryItem> {

    /**
     * Every row, of any view type, is inflated from this layout.
     */
    private int itemLayoutId = R.layout.operation_search_list_item;

    public HistoryAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ItemHolder holder = new ItemHolder(LayoutInflater.from(context).inflate(itemLayoutId, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The base binding runs first; every field below is then set on each bind, so recycled
        // rows keep no values from earlier items.
        super.onBindViewHolder(holder, position);
        ItemHolder recordsHolder = (ItemHolder) holder;
        HistoryItem item = items.get(position);

        int pageNumber = item.getPageNumber();
        // The current location gets blue title text and a visible mark; other rows get grey text
        // and an INVISIBLE mark, which still takes its space in the layout.
        if (item.isLocation()) {
            recordsHolder.titleText.setTextColor(Color.parseColor("#59BDE5"));
            recordsHolder.markImage.setVisibility(View.VISIBLE);
        } else {
            recordsHolder.titleText.setTextColor(Color.parseColor("#B7BBC3"));
            recordsHolder.markImage.setVisibility(View.INVISIBLE);
        }
        recordsHolder.titleText.setText(String.valueOf(pageNumber));
        // The isExcell icon takes precedence: an item flagged both isExcell and abnormal shows
        // only that icon.
        if (item.isExcell()) {
            recordsHolder.iconImage.setVisibility(View.VISIBLE);
            recordsHolder.iconImage.setImageResource(R.drawable.set_icon_yxaa);
        } else if (item.isAbnormal()) {
            recordsHolder.iconImage.setVisibility(View.VISIBLE);
            recordsHolder.iconImage.setImageResource(R.drawable.set_icon_ynbb);
        } else {
            recordsHolder.iconImage.setVisibility(View.INVISIBLE);
        }

        // A new task shows an empty score; others show the score followed by 分, e.g. a score of 8
        // becomes "8分".
        if (item.isNewTask()) {
            recordsHolder.scoreText.setText("");
        } else {
            recordsHolder.scoreText.setText(item.getScore() + "分");
        }
        // Only review mode 2 shows the name; a name longer than four characters is cut to its
        // first four characters plus "...", while a null or shorter name is shown as is.
        if (item.getReviewMode() == 2) {
            recordsHolder.studentNameText.setVisibility(View.VISIBLE);
            String stuName = item.getName();
            if (!TextUtils.isEmpty(stuName) && stuName.length() > 4) {
                stuName = stuName.substring(0, 4) + "...";
            }
            recordsHolder.studentNameText.setText(stuName);
        } else {
            recordsHolder.studentNameText.setVisibility(View.INVISIBLE);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private TextView titleText;
        private ImageView markImage;
        private TextView studentNameText;
        private TextView scoreText;
        private ImageView iconImage;

        public ItemHolder(View itemView) {
            super(itemView);

            titleText = (TextView) itemView.findViewById(R.id.operation_search_item_title_tv);
            markImage = (ImageView) itemView.findViewById(R.id.operation_search_item_mark_iv);
            studentNameText = (TextView) itemView.findViewById(R.id.studentNameTv);
            scoreText = (TextView) itemView.findViewById(R.id.operation_search_item_score_tv);
            iconImage = (ImageView) itemView.findViewById(R.id.operation_search_item_icon_iv);
        }
    }
}

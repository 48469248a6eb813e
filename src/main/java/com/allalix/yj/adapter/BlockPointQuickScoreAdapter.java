/*
 * Shows a block's sub-question points as a row of read-only score cells and tracks which single
 * cell is highlighted. setItems places each point's mark on the host YueJuanActivity (when the
 * context is one) and resets the selection flags. With exactly one item, that item starts
 * selected; otherwise none is. selectPosition moves the highlight and forwards the chosen item's
 * key to the activity's point marker. Binding reads selectionMap, so the map must hold an entry
 * for every bound position before a bind happens.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.common.base.BaseRecyclerAdapter;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;
import com.allalix.yj.homepage.YueJuanActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

public class BlockPointQuickScoreAdapter extends BaseRecyclerAdapter<BlockInfoPoint> {

    /**
     * Null when the adapter is built from any other Context; every activity callback is guarded by
     * this check.
     */
    private YueJuanActivity activity;
    //记录各位置的选中状态
    private Map<Integer, Boolean> selectionMap = new HashMap<>();

    /**
     * Only a YueJuanActivity context enables mark placement and focus-key notification.
     */
    public BlockPointQuickScoreAdapter(Context context){
        super(context);
        if (context instanceof YueJuanActivity){
            activity = (YueJuanActivity) context;
        }
    }
    /**
     * An empty or null list returns before super.setItems, so the previously shown items and flags
     * stay as they were.
     */
    @Override
    public void setItems(List<BlockInfoPoint> items) {
        if (items == null || items.size() == 0){
            return;
        }
        // Stays null with two or more items, so the point marker is told that no key has focus.
        String focusKey = null;
        if (items.size() == 1){
            if (activity != null){
                activity.updatePointMark(items.get(0));
            }
            selectionMap.put(0,true);
            focusKey = items.get(0).getKey();
        }else {
            for (int i = 0; i < items.size(); i++) {
                //落位小题分
                if (activity != null){
                    activity.updatePointMark(items.get(i));
                }
                //默认不选中
                selectionMap.put(i, false);
            }
        }
        // The key is pushed to the marker before the base adapter receives the new list.
        notifyKey(focusKey);
        super.setItems(items);
    }

    /**
     * 选中指定位置对应的item
     */
    public void selectPosition(int position){
        // The bounds come from selectionMap, which setItems filled with one entry per index; the
        // extra getItemCount check only decides whether a key is read.
        if (selectionMap != null && selectionMap.size() != 0){
            if (position < 0 || position >= selectionMap.size()){
                return;
            }
            String focusKey = null;
            // Exactly one index ends up true. For example, with three items and position 1 the map
            // becomes {0:false, 1:true, 2:false}.
            for (int i = 0; i < selectionMap.size(); i++) {
                if (i == position){
                    if (position < getItemCount()){
                        focusKey = getRawItem(position).getKey();
                    }
                    selectionMap.put(i,true);
                }else {
                    selectionMap.put(i,false);
                }
            }
            notifyKey(focusKey);
            //刷新
            notifyDataSetChanged();
        }
    }

    //通知当前选中项的key
    private void notifyKey(String focusKey){
        // Does nothing when there is no host activity or it has no point marker; a null key is
        // passed through unchanged.
        if (activity != null && activity.getPointMarker() != null){
            activity.getPointMarker().setFocusKey(focusKey);
        }
    }

    /**
     * Returns null instead of throwing for an empty list or an out-of-range position, e.g.
     * position 3 in a list of 3.
     */
    @Override
    public BlockInfoPoint getRawItem(int position) {
        if (items != null && items.size() != 0){
            if (position < 0 || position >= items.size()){
                return null;
            }
            return items.get(position);
        }
        return null;
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.layout_block_poinit_score_item,parent,false));
    }

    /**
     * Background depends on orientation, selection and whether the row is last: in portrait the
     * last row uses the "tm" drawable and the others "tmz"; in landscape all rows share one
     * drawable.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (items != null && items.size() != 0){
            final BlockInfoPoint infoPoint = items.get(position);
            final Holder categoryHolder = (Holder)holder;
            categoryHolder.titleView.setText(infoPoint.getName());
            // The score is shown with one decimal place through formatNumber; the row has no
            // editing path.
            categoryHolder.scoreView.setText(CommonUtils.formatNumber(infoPoint.getPoint(), 1));
            categoryHolder.lockLayout.setVisibility(View.GONE);
            if (selectionMap.get(position)){
                if ((position + 1) == getItemCount()){
                    categoryHolder.contentLayout.setBackgroundResource(
                            CommonSp.isYueJuanLandscape() ? R.drawable.marking_bg_tm_selected : R.drawable.sbmarking_bg_tm_selected);
                }else {
                    categoryHolder.contentLayout.setBackgroundResource(
                            CommonSp.isYueJuanLandscape() ? R.drawable.marking_bg_tm_selected : R.drawable.sbmarking_bg_tmz_selected);
                }
                categoryHolder.titleView.setTextColor(context.getResources().getColor(R.color.c01));
            }else {
                if ((position + 1) == getItemCount()){
                    categoryHolder.contentLayout.setBackgroundResource(
                            CommonSp.isYueJuanLandscape() ? R.drawable.marking_bg_tm_default : R.drawable.sbmarking_bg_tm_default);
                }else {
                    categoryHolder.contentLayout.setBackgroundResource(
                            CommonSp.isYueJuanLandscape() ? R.drawable.marking_bg_tm_default : R.drawable.sbmarking_bg_tmz_default);
                }
                categoryHolder.titleView.setTextColor(Color.parseColor("#4c637b"));
            }
        }
    }

    /**
     * The edit box is always hidden and the plain score text shown, so this holder is
     * display-only.
     */
    private class Holder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private EditText scoreEdit;
        private TextView scoreView;
        private LinearLayout contentLayout;
        private FrameLayout lockLayout;
        public Holder(View itemView) {
            super(itemView);
            titleView = (TextView)itemView.findViewById(R.id.title_tv);
            scoreEdit = (EditText)itemView.findViewById(R.id.score_et);
            contentLayout = itemView.findViewById(R.id.content_ll);
            lockLayout = (FrameLayout) itemView.findViewById(R.id.fl_lock);
            scoreView = itemView.findViewById(R.id.score_tv);
            scoreEdit.setVisibility(View.GONE);
            scoreView.setVisibility(View.VISIBLE);
            // Portrait only: each cell gets a fixed width (98dp on large screens, otherwise
            // 54.5dp), and -1 is MATCH_PARENT for the height.
            if(!CommonSp.isYueJuanLandscape()) {
                contentLayout.getLayoutParams().width = ScreenUtils.dpToPx(context, YjApp.getInstance().isLargeScreen() ? 98f : 54.5f);
                contentLayout.getLayoutParams().height = -1;
            }
        }
    }
}

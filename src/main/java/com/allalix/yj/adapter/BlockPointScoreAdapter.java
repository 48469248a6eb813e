/*
 * Drives a horizontal score-entry row for a block: each cell shows a point's score and, when
 * selected, swaps to an EditText for typing a new score. Three parallel per-position states
 * cooperate: changeablePositions (which items may be edited), editFocusMap (which row has keyboard
 * focus) and selectionMap (which row is in edit mode). setItems seeds focus on the first
 * changeable item. selectPosition, focusPosition and the cell click handlers move focus or
 * selection, repaint the old and new rows through currentPosition, and forward the focused key to
 * the host activity's point marker. Typed text is validated in a per-bind TextWatcher that writes
 * the score back into the item and reports it through OnEditTextHasChangeListener.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.allalix.utils.ListUtils;
import com.allalix.utils.LogUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;
import com.allalix.yj.homepage.YueJuanActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 打分是adapter
 */
public class BlockPointScoreAdapter extends BaseRecyclerAdapter<BlockInfoPoint> {
    private OnEditTextHasFocusListener focusListener;
    private OnTitleClickListener titleClickListener;
    private OnEditTextHasChangeListener changeListener;
    /**
     * Text before the latest edit. It is one field shared by all rows, overwritten by whichever
     * row's watcher fires beforeTextChanged.
     */
    private String lastText;
    private YueJuanActivity activity;
    /**
     * Indices of items whose isChangePoint() is true, in ascending order; rebuilt on every
     * setItems.
     */
    private List<Integer> changeablePositions = new ArrayList<>();
    /**
     * Row most recently focused or selected, so the next move can repaint it back to its default
     * look.
     */
    private int currentPosition;

    public BlockPointScoreAdapter(Context context){
        super(context);
        if(context instanceof YueJuanActivity){
            activity = (YueJuanActivity)context;
        }
    }

    /**
     * Returns pos itself when it is changeable; otherwise it recurses forward to the next
     * changeable index and wraps to the first one. For example, with 4 items and changeable {1}, a
     * call with 2 tries 3, then 4, which yields -1 and falls back to 1. It returns -1 only when no
     * item is changeable.
     */
    private Integer findChangeablePosition(int position){
        if(!changeablePositions.contains(position)){
            position = position < getItemCount() ?
                    findChangeablePosition(position + 1) :
                    -1;
            if(position == -1 && !ListUtils.isEmpty(changeablePositions)){
                position = changeablePositions.get(0);
            }
        }
        return position;
    }

    /**
     * 选中指定的position对应的item
     * @param pos
     */
    public void selectPosition(int pos){
        if(pos < getItemCount()){
            int position = findChangeablePosition(pos);
            String focusKey = null;
            //选中效果
            if(selectionMap.size() > 0){
                // Both loops rely on the maps having keys 0..size-1, which setItems guarantees, so
                // the single true entry lands at the resolved position.
                for(int i = 0; i < selectionMap.size(); i ++){
                    if(i == position){
                        if(position < getItemCount()){
                            focusKey = getRawItem(position).getKey();
                        }
                        selectionMap.put(i,true);
                    }else{
                        selectionMap.put(i,false);
                    }
                }
            }
            //键盘
            if(editFocusMap.size() > 0){
                for(int i = 0; i < editFocusMap.size(); i++){
                    if(i == position){
                        editFocusMap.put(i,true);
                    }else{
                        editFocusMap.put(i,false);
                    }
                }
            }
            // The old row must be notified before currentPosition is overwritten, or its highlight
            // would never be cleared.
            notifyItemChanged(currentPosition);
            notifyItemChanged(position);
            currentPosition = position;
            notifyKey(focusKey);
        }
    }

    /**
     * 选中指定的position对应的item
     * @param pos
     */
    public void focusPosition(int pos){
        int position = findChangeablePosition(pos);
        if(pos < getItemCount()){
            //取消选中样式
            if(selectionMap.size() > 0){
                for(int i = 0; i < selectionMap.size(); i ++){
                    selectionMap.put(i,false);
                }
            }
            //键盘
            String focusKey = null;
            if(editFocusMap.size() > 0){
                for(int i = 0; i < editFocusMap.size(); i ++){
                    if(i == position){
                        if(position < getItemCount()){
                            focusKey = getRawItem(position).getKey();
                        }
                        editFocusMap.put(position,true);
                    }else{
                        editFocusMap.put(i,false);
                    }
                }
            }
            notifyItemChanged(currentPosition);
            notifyItemChanged(position);
            currentPosition = position;
            notifyKey(focusKey);
        }
    }

    @Override
    public void setItems(List<BlockInfoPoint> items) {
        changeablePositions.clear();
        String focusKey = null;
        if(items != null && items.size() > 0){
            int firstChangePosition = -1;
            for(int i = 0; i < items.size(); i ++){
                //落位小题分
                if(activity != null){
                    activity.updatePointMark(items.get(i));
                }
                if(!changeablePositions.contains(i) && items.get(i).isChangePoint()){
                    changeablePositions.add(i);
                }
                if(firstChangePosition == -1 && items.get(i).isChangePoint()){
                    firstChangePosition = i;
                }
                // firstChangePosition is set earlier in the same iteration, so the first
                // changeable index matches here.
                if(i == firstChangePosition){
                    selectionMap.put(i,false);
                    focusKey = items.get(i).getKey();
                    //键盘获取焦点
                    editFocusMap.put(i,true);
                }else{
                    selectionMap.put(i, false);
                    editFocusMap.put(i,false);
                }
            }
        }
        // With no changeable item, or with a null or empty list, the marker receives a null key.
        notifyKey(focusKey);
        super.setItems(items);
    }

    //通知当前获取焦点项的key
    private void notifyKey(String focusKey){
        if (activity != null && activity.getPointMarker() != null){
            activity.getPointMarker().setFocusKey(focusKey);
        }
    }

    public void setFocusListener(OnEditTextHasFocusListener focusListener) {
        this.focusListener = focusListener;
    }

    public void setTitleClickListener(OnTitleClickListener titleClickListener) {
        this.titleClickListener = titleClickListener;
    }

    public void setChangeListener(OnEditTextHasChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    //记录各位置的选中状态
    private HashMap<Integer, Boolean> selectionMap = new HashMap<>();
    //记录哪些位置编辑框获取焦点
    private HashMap<Integer,Boolean> editFocusMap = new HashMap<>();

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(context).inflate(itemLayoutRes,parent,false));
    }

    /**
     * One layout is shared by every view type; the field initialiser runs at construction, before
     * any holder is created.
     */
    private int itemLayoutRes = R.layout.layout_block_poinit_score_item;

    /**
     * Main-thread handler used to defer focus requests until the current bind has finished.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);
        if (items != null && items.size() != 0){
            bindItem((ItemHolder)holder,position,items.get(position));
        }
    }

    /**
     * 绑定内容
     * @param categoryHolder holder
     * @param position position
     * @param infoPoint item
     */
    private void bindItem(final ItemHolder categoryHolder, final int position, final BlockInfoPoint infoPoint){
        categoryHolder.titleView.setText(infoPoint.getName());
        categoryHolder.lockLayout.setVisibility(View.GONE);
        // The previous watcher is kept in the view tag and detached first, so a recycled EditText
        // never carries watchers for older items. It also means the setText calls below run with
        // no watcher attached.
        if(categoryHolder.scoreEdit.getTag() instanceof TextWatcher){
            categoryHolder.scoreEdit.removeTextChangedListener((TextWatcher) categoryHolder.scoreEdit.getTag());
        }
        TextWatcher watcher = new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtils.info("TextWatcher","beforeTextChanged s == "+s);
                // Captured so afterTextChanged can detect no-op edits and restore the text when
                // the value is too large.
                lastText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                LogUtils.info("TextWatcher","onTextChanged s == "+s);
            }

            @Override
            public void afterTextChanged(Editable s) {
                LogUtils.info("TextWatcher","afterTextChanged s == "+s);
                String now = s.toString();
                // Clearing the box resets the item to 0 and marks it as not scored, and listeners
                // are still told.
                if (TextUtils.isEmpty(now)){
                    infoPoint.setPoint(0f);
                    infoPoint.setPointed(false);
                    if (changeListener != null){
                        changeListener.onPointChanged(infoPoint);
                    }
                }else if (TextUtils.equals(now,lastText)){
                    //相同内容
                    return;
                }else if (TextUtils.equals(".",now)){
                    //不允许直接输入"."
                    s.clear();
                } else {
                    if (!CommonUtils.isNumber(now)) {
                        s.clear();
                        return;
                    }
                    // Reached only after isNumber accepts the text, so the parse is expected to
                    // succeed.
                    float num = Float.valueOf(now);
                    // For example, with a full score of 10, typing "12" shows a toast and puts the
                    // previous text back instead of storing 12.
                    if (num > infoPoint.getScore()) {
                        //判断输入的分数是否大于满分值,大于则还原之前的值
                        ToastUtils.showShort(context, "本题目的最大分值是" + infoPoint.getScore() + "分！");
                        categoryHolder.scoreEdit.setText(lastText);
                    } else {
                        //回调给上层
                        infoPoint.setPoint(num);
                        infoPoint.setPointed(true);
                        if (changeListener != null) {
                            changeListener.onPointChanged(infoPoint);
                        }
                    }
                }
            }
        };
        // Either lookup can be null for a position that setItems did not register, which is why
        // both are null-checked.
        Boolean editFocused = editFocusMap.get(position);
        Boolean selection = selectionMap.get(position);
        //切换成EditView，获取焦点已选中状态
        if (selection != null && selection){
            //根据位置换背景
            if ((position + 1) == getItemCount()){
                categoryHolder.contentLayout.setBackgroundResource(
                        CommonSp.isYueJuanLandscape() ? R.drawable.marking_bg_tm_selected : R.drawable.sbmarking_bg_tm_selected);
            }else {
                categoryHolder.contentLayout.setBackgroundResource(
                        CommonSp.isYueJuanLandscape() ? R.drawable.marking_bg_tm_selected : R.drawable.sbmarking_bg_tmz_selected);
            }
            categoryHolder.titleView.setTextColor(context.getResources().getColor(R.color.c01));
            //打分case,切换到EditText
            categoryHolder.scoreEdit.setVisibility(View.VISIBLE);
            categoryHolder.scoreEdit.setText("");
            //post到主线程后再请求焦点
            handler.post(() -> categoryHolder.scoreEdit.requestFocus());
            categoryHolder.scoreView.setVisibility(View.GONE);
            if (infoPoint.isPointed()){
                categoryHolder.scoreEdit.setText(CommonUtils.formatScore(infoPoint.getPoint()));
            }else{
                //没有打过分默认空
                categoryHolder.scoreEdit.setText("");
            }

        //还原成TextView,根据当前获取焦点和选择状态，显示背景和分数
        }else {
            categoryHolder.scoreEdit.setVisibility(View.GONE);
            categoryHolder.scoreView.setVisibility(View.VISIBLE);
            // A focused but unselected row keeps the read-only text and shows only the highlighted
            // background.
            if (editFocused != null && editFocused){
                if ((position + 1) == getItemCount()){
                    categoryHolder.contentLayout.setBackgroundResource(
                            CommonSp.isYueJuanLandscape() ? R.drawable.marking_bg_tm_selected : R.drawable.sbmarking_bg_tm_selected);
                }else {
                    categoryHolder.contentLayout.setBackgroundResource(
                            CommonSp.isYueJuanLandscape() ? R.drawable.marking_bg_tm_selected : R.drawable.sbmarking_bg_tmz_selected);
                }
                categoryHolder.titleView.setTextColor(context.getResources().getColor(R.color.c01));
            }else{
                if ((position + 1) == getItemCount()){
                    categoryHolder.contentLayout.setBackgroundResource(
                            CommonSp.isYueJuanLandscape() ? R.drawable.marking_bg_tm_default : R.drawable.sbmarking_bg_tm_default);
                }else {
                    categoryHolder.contentLayout.setBackgroundResource(
                            CommonSp.isYueJuanLandscape() ? R.drawable.marking_bg_tm_default : R.drawable.sbmarking_bg_tmz_default);
                }
                categoryHolder.titleView.setTextColor(Color.parseColor("#4c637b"));
            }
            if (infoPoint.isPointed()){
                categoryHolder.scoreView.setText(CommonUtils.formatScore(infoPoint.getPoint()));
            }else{
                //没有打过分默认空
                categoryHolder.scoreView.setText("");
            }
        }
        // The watcher is attached only after all programmatic text has been set, so binding itself
        // never triggers a score change.
        categoryHolder.scoreEdit.addTextChangedListener(watcher);
        categoryHolder.scoreEdit.setTag(watcher);
        // Tapping the title focuses this row without entering edit mode and deselects every row.
        // Items that are not changeable ignore the tap.
        categoryHolder.titleView.setOnClickListener(v -> {
            if(!infoPoint.isChangePoint()){
                return;
            }
            //当前项获取焦点
            String focusKey = null;
            if (editFocusMap.size() > 0){
                // The loop compares against the position captured at bind time, while the repaint
                // below uses the holder's current adapter position.
                for (int i = 0; i < editFocusMap.size(); i++) {
                    if (i == position){
                        focusKey = infoPoint.getKey();
                        editFocusMap.put(i,true);
                    }else {
                        editFocusMap.put(i,false);
                    }
                }
            }

            if (selectionMap.size() > 0){
                //取消选中样式
                for (int i = 0; i < selectionMap.size();i++){
                    selectionMap.put(i,false);
                }
            }
            notifyItemChanged(currentPosition);
            notifyItemChanged(categoryHolder.getAdapterPosition());
            currentPosition = categoryHolder.getAdapterPosition();
            notifyKey(focusKey);
         });

        //点击分数区域，当前项获取焦点并切换成选中状态
        categoryHolder.scoreView.setOnClickListener(v -> {
            if(!infoPoint.isChangePoint()){
                return;
            }
            String focusKey = null;
            if (editFocusMap.size() > 0){
                for (int i = 0; i < editFocusMap.size(); i++) {
                    if (i == position){
                        focusKey = infoPoint.getKey();
                        editFocusMap.put(i,true);
                    }else {
                        editFocusMap.put(i,false);
                    }
                }
            }

            if (selectionMap.size() > 0){
                //选中当前项
                for (int i = 0; i < selectionMap.size();i++){
                    if (i == position){
                        selectionMap.put(i,true);
                    }else {
                        selectionMap.put(i,false);
                    }
                }
            }
            notifyItemChanged(currentPosition);
            notifyItemChanged(categoryHolder.getAdapterPosition());
            currentPosition = categoryHolder.getAdapterPosition();
            notifyKey(focusKey);
        });

        // Reports focus changes with the bound position and item, so the listener can tell which
        // score box is active.
        categoryHolder.scoreEdit.setOnFocusChangeListener((v, hasFocus) -> {
            if (focusListener != null){
                focusListener.onFocusChanged(hasFocus,position, infoPoint, (EditText) v);
            }
        });

        // A row that holds focus but is not selected, such as the first changeable row after
        // setItems or the target of focusPosition, fires the title callback during binding and
        // becomes currentPosition.
        if ((editFocused != null && selection != null) && (editFocused && !selection)) {
            if (titleClickListener != null) {
                titleClickListener.onTitleClick(position,categoryHolder.scoreView);
            }
            currentPosition = position;
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder{
        private TextView titleView;
        private EditText scoreEdit;
        private LinearLayout contentLayout;
        private TextView scoreView;
        private FrameLayout lockLayout;
        /**
         * In portrait, cells get a fixed width (98dp on large screens, otherwise 54.5dp), and -1
         * is MATCH_PARENT for the height.
         */
        ItemHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.title_tv);
            scoreEdit = itemView.findViewById(R.id.score_et);
            contentLayout = itemView.findViewById(R.id.content_ll);
            scoreView = itemView.findViewById(R.id.score_tv);
            lockLayout = itemView.findViewById(R.id.fl_lock);
            if(!CommonSp.isYueJuanLandscape()) {
                ViewGroup.LayoutParams params= contentLayout.getLayoutParams();
                params.width = ScreenUtils.dpToPx(context, YjApp.getInstance().isLargeScreen() ? 98f : 54.5f);
                params.height = -1;
            }

            //编辑框获取焦点时不弹出系统软键盘
            try{
                // Called through reflection so that, where the method is not available, the
                // exception is only logged and construction goes on.
                Method method = EditText.class.getMethod("setShowSoftInputOnFocus",new Class[]{boolean.class});
                method.setAccessible(true);
                method.invoke(scoreEdit,false);
            }catch (Exception e){
                LogUtils.verbose(BlockPointScoreAdapter.class.getSimpleName(),e);
            }
        }
    }

    /**
     * Receives focus changes from a row's score EditText, together with its position and item.
     */
    public interface OnEditTextHasFocusListener{
        void onFocusChanged(boolean hasFocus, int position, BlockInfoPoint item, EditText v);
    }

    /**
     * Called when a row becomes focused but not selected; it receives the row's read-only score
     * view.
     */
    public interface OnTitleClickListener{
        void onTitleClick(int pos, TextView scoreView);
    }

    /**
     * Called after a valid edit or a clear has updated the item's point and pointed flag.
     */
    public interface OnEditTextHasChangeListener{
        void onPointChanged(BlockInfoPoint infoPoint);
    }

}

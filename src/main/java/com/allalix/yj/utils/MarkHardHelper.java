/*
 * Builds and runs the dialog in which a marker flags a block as difficult. The marker picks one
 * abnormal type and, for the "选做题错乱" type, the correct optional-question numbers.
 * showMarkHardDialog sets up a three-column grid of types and, when that type is tapped, a
 * horizontal option row; taps update selectedReason, isOptionMode and selectedOptions. On confirm
 * a reason is required, and options are checked by validateSelection against the block's
 * XuanZuoOption rules. The options are then formatted by buildOptionText and appended to the
 * reason, and the reason and typed text go to the OnMarkHardSureListener. A failed check opens one
 * tip dialog and the listener is not called.
 */
package com.allalix.yj.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.common.base.BaseRecyclerAdapter;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.repositories.yuejuan.entities.BlockYiNanType;
import com.allalix.hfs.utils.JsonUtils;
import com.allalix.utils.LogUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;
import com.allalix.yj.YjApp;
import com.allalix.yj.view.YJCustomDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class MarkHardHelper {
    private static final String TAG = "MarkHardHelper";
    /**
     * Source of the type labels, option labels and selection rules. When it is null,
     * showMarkHardDialog does nothing and validateSelection returns false.
     */
    private BlockYiNanType blockType;

    /**
     * Recreated empty on each tap of the option type. It holds option labels in tap order until
     * buildOptionText sorts them.
     */
    private List<String> selectedOptions;
    private Context context;
    /**
     * Set to "" when each dialog opens. It then holds the tapped type, or "" after a tap unselects
     * it.
     */
    private String selectedReason;
    /**
     * True only while the last tapped type is the option type and options exist. The confirm
     * handler runs option validation only in that case.
     */
    private boolean isOptionMode;


    public MarkHardHelper(Context mContext, BlockYiNanType blockYiNanType) {
        this.context = mContext;
        this.blockType = blockYiNanType;
    }

    /**
     * Receives the final reason text, with the option suffix when there is one, and the free text
     * typed in the attach field.
     */
    public interface OnMarkHardSureListener {
        void onSure(String type, String attach);
    }

    private OnMarkHardSureListener sureListener;
    /**
     * Kept so that a second tip is not opened while one is still showing.
     */
    private YJCustomDialog tipDialog;

    /**
     * 构建选项的文本
     */
    private String buildOptionText() {
        // An empty selection gives "", leaving the reason unchanged. Example: [3, 1] is sorted to
        // [1, 3] and gives ",正确题号:1,3". A single item is appended without sorting.
        if (selectedOptions == null || selectedOptions.size() == 0) {
            return "";
        }
        if (selectedOptions.size() == 1 && selectedOptions.contains("不确定")) {
            return ",正确题号:不确定";
        }

        StringBuffer buffer = new StringBuffer(",正确题号:");
        if (selectedOptions.size() == 1) {
            buffer.append(selectedOptions.get(0));
            return buffer.toString();
        }
        // Sorting parses each label as an integer, which is why the lone "不确定" case is handled
        // before this point.
        sortOptions();
        for (int i = 0; i < selectedOptions.size(); i++) {
            buffer.append(selectedOptions.get(i));
            if (i != selectedOptions.size() - 1) {
                buffer.append(",");
            }
        }
        return buffer.toString();
    }

    /**
     * 验证选项是否合理
     */
    private boolean validateSelection() {
        // Rules: an allowed value of 1 needs exactly one pick. Any other allowed value with omrNum
        // 0 needs exactly allowed picks, or the lone "不确定". A non-zero omrNum needs exactly one
        // pick. Example: allowed 2, omrNum 0, [1] fails with tip_1, and [不确定] passes. Each failure
        // shows a tip and returns false.
        if (blockType == null) {
            return false;
        }
        BlockYiNanType.XuanZuoOption option = blockType.getOption();
        int allowedOption = option.getAllowed();
        if (allowedOption == 1) {//只能选择一个
            if (selectedOptions != null
                    && selectedOptions.size() != 0) {
                if (selectedOptions.size() == 1) {
                    return true;
                } else {
                    showTipDialog(context.getString(R.string.mark_hard_tip_3, option.getTotal()));
                    return false;
                }
            } else {
                showTipDialog(context.getString(R.string.mark_hard_tip_3, option.getTotal()));
                return false;
            }
        } else {//可选择多个
            if (option.getOmrNum() == 0) {
                if (selectedOptions != null
                        && selectedOptions.size() != 0) {
                    if (selectedOptions.size() != allowedOption) {
                        if (selectedOptions.size() == 1 && selectedOptions.contains("不确定")) {
                            return true;
                        }
                        showTipDialog(context.getString(R.string.mark_hard_tip_1, option.getTotal(),
                                allowedOption, allowedOption));
                        return false;
                    } else {
                        return true;
                    }
                } else {
                    showTipDialog(context.getString(R.string.mark_hard_tip_1, option.getTotal(),
                            allowedOption, allowedOption));
                    return false;
                }
            } else {
                if (selectedOptions != null
                        && selectedOptions.size() != 0) {
                    if (selectedOptions.size() == 1) {
                        return true;
                    } else {
                        showTipDialog(context.getString(R.string.mark_hard_tip_2, option.getTotal(), allowedOption));
                        return false;
                    }
                } else {
                    showTipDialog(context.getString(R.string.mark_hard_tip_2, option.getTotal(), allowedOption));
                    return false;
                }
            }
        }
    }

    /**
     * 排序选项
     */
    private void sortOptions() {
        // Numeric comparison, so "10" sorts after "2", unlike string order. A label that is not a
        // number makes parseInt throw.
        Collections.sort(selectedOptions, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                if (Integer.parseInt(o1) > Integer.parseInt(o2)) {
                    return 1;
                } else if (Integer.parseInt(o1) < Integer.parseInt(o2)) {
                    return -1;
                } else {
                    return 0;
                }
            }
        });
        LogUtils.debug(TAG, "OptionList : " + JsonUtils.toJson(selectedOptions));
    }

    public void setOnSureListener(OnMarkHardSureListener l) {
        this.sureListener = l;
    }

    /**
     * Each call builds new views and adapters. Options picked in an earlier dialog are not shown,
     * because the option row is only set up when the type is tapped.
     */
    public void showMarkHardDialog() {
        if (blockType == null) {
            return;
        }
        selectedReason = "";
        YJCustomDialog.Builder builder = new YJCustomDialog.Builder(context);
        builder.setTitle(R.string.dialog_mark_hard_tip);
        // The second argument is the smaller value when the landscape preference is set or the
        // screen is not large, and the larger value otherwise.
        builder.setContentLayout(R.layout.dialog_alert_mark_hard_layout
                , CommonSp.isYueJuanLandscape()
                        || !YjApp.getInstance().isLargeScreen()
                ? 702.0F : 850.0F);
        // Not cancelable, so only the buttons close the dialog.
        builder.setCancelable(false);
        final List<String> abnormalTypes = blockType.getAbnormalType();
        final List<String> options = blockType.getXuanzuos();

        View view = LayoutInflater.from(context).inflate(R.layout.operation_mark_hard_dialog_layout
                , null);
        final EditText attachInputEt = view.findViewById(R.id.dialog_mark_hard_attach_input_et);

        final LinearLayout optionLayout = view.findViewById(R.id.option_ll);
        final RecyclerView optionTitleList = view.findViewById(R.id.option_title_list);
        RecyclerView yiNanTypeList = view.findViewById(R.id.yi_nan_type_rv);
        // Every item gets a bottom gap of 10. The left gap is 10, except for the first item of
        // each row of three, to match the span of 3 set below; positions 0, 3 and 6 get 0.
        yiNanTypeList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view,
                          RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.bottom = 10;
                //横向3个为一组，所以每组的第一个需要设置左边padding为0
                if (parent.getChildAdapterPosition(view) % 3 == 0) {
                    outRect.left = 0;
                } else {
                    outRect.left = 10;
                }
            }
        });
        final GridLayoutManager layoutManager = new GridLayoutManager(context, 3);
        yiNanTypeList.setLayoutManager(layoutManager);
        final YiNanTypeAdapter yiNanAdapter = new YiNanTypeAdapter(context);
        yiNanTypeList.setAdapter(yiNanAdapter);
        yiNanAdapter.setItems(abnormalTypes);
        yiNanAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Tapping the option type, when options exist, shows the option row with a fresh
                // empty selection and adapter, so earlier picks are dropped. Any other type hides
                // the row. This runs before toggleSelection, so even a tap that unselects the
                // option type resets the options; confirm then stops on the empty reason.
                if (options != null && options.size() > 0
                        && TextUtils.equals("选做题错乱", abnormalTypes.get(position))) {
                    if (optionLayout.getVisibility() != View.VISIBLE) {
                        optionLayout.setVisibility(View.VISIBLE);
                    }
                    selectedOptions = new ArrayList<>();

                    setupOptionList(optionLayout, optionTitleList, options, blockType.getOption());
                    isOptionMode = true;
                } else {
                    if (optionLayout.getVisibility() == View.VISIBLE) {
                        optionLayout.setVisibility(View.GONE);
                    }
                    isOptionMode = false;
                }
                // toggleSelection returns true when the tap unselected the item that was already
                // selected, so the reason clears. Otherwise the tapped type becomes the only
                // reason.
                if (yiNanAdapter.toggleSelection(position)) {
                    selectedReason = "";
                } else {
                    selectedReason = abnormalTypes.get(position);
                }
            }
        });

        builder.setContentView(view);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dia, int which) {

                // The reason check comes first, then option validation. Each early return skips
                // the listener and the explicit dismiss, so nothing is sent until both pass.
                String attachStr = attachInputEt.getText().toString();
                if (TextUtils.isEmpty(selectedReason)) {
                    ToastUtils.showShort(context, "请选择疑难原因");
                    return;
                }
                if (isOptionMode) {
                    if (!validateSelection()) {
                        return;
                    }
                    // Example result: "选做题错乱,正确题号:1,3".
                    selectedReason = selectedReason + buildOptionText();
                }

                // Hides the keyboard opened by the attach field before the dialog closes.
                InputMethodManager inputMethodManager = (InputMethodManager) context.
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(attachInputEt.getWindowToken(), 0);
                if (sureListener != null) {
                    sureListener.onSure(selectedReason, attachStr);
                }
                LogUtils.info(TAG, "type == " + selectedReason);
                dia.dismiss();

            }
        });
        builder.setNegativeButton(R.string.cancel, null);
        Dialog dialog = builder.create();
        dialog.show();
    }

    private class YiNanTypeAdapter extends BaseRecyclerAdapter<String> {


        /**
         * Maps each position to its checked flag. setItems fills it with false, and
         * toggleSelection keeps at most one flag true.
         */
        private HashMap<Integer, Boolean> checkedStates = new HashMap<>();

        @Override
        public void setItems(List<String> items) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    checkedStates.put(i, false);
                }
            }
            super.setItems(items);
        }

        /**
         * A position outside the map returns false with no change. Example: states [F, T, F];
         * tapping 1 gives all F and returns true, and tapping 2 gives [F, F, T] and returns false.
         */
        public boolean toggleSelection(int position) {
            if (position >= checkedStates.size()) {
                return false;
            }
            boolean isOldSelection = false;
            for (int i = 0; i < checkedStates.size(); i++) {
                if (i == position) {
                    if (checkedStates.get(position)) {
                        checkedStates.put(i, false);
                        isOldSelection = true;
                    } else {
                        checkedStates.put(i, true);
                        isOldSelection = false;
                    }
                } else {
                    checkedStates.put(i, false);
                }
            }
            notifyDataSetChanged();
            return isOldSelection;
        }

        public YiNanTypeAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.layout_yi_nan_type_dialog, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (items == null || items.size() == 0) {
                return;
            }
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.textView.setText(items.get(position));
            // The unboxed lookup relies on setItems having filled every index.
            if (checkedStates.get(position)) {
                itemHolder.textView.setBackgroundResource(R.drawable.bg_corners_5_b06);
            } else {
                itemHolder.textView.setBackgroundResource(R.drawable.bg_corners_5_c01_stroke_1_a03);
            }
        }

        private class ItemHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public ItemHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.yi_nan_type_tv);
            }
        }
    }

    private class OptionTitleAdapter extends BaseRecyclerAdapter<String> {

        /**
         * The last item is treated as the "不确定" entry, which setupOptionList appends when it is
         * missing.
         */
        private HashMap<Integer, Boolean> checkedStates = new HashMap<>();
        private int layoutRes = R.layout.layout_option_title;

        /**
         * Clears only this position and rebinds just that item.
         */
        public void uncheckItem(int position) {
            if (position >= checkedStates.size()) {
                return;
            }
            checkedStates.put(position, false);
            notifyItemChanged(position);
        }

        /**
         * Keeps "不确定" exclusive of numbered picks. Example: items [1, 2, 不确定], states [F, F, T];
         * checking 0 gives [T, F, F], then checking 2 gives [F, F, T].
         */
        public void checkItem(int position) {
            if (position >= checkedStates.size()) {
                return;
            }
            if (position == items.size() - 1) {//最后一项,如果点击了，则取消选中其他,保留本身
                for (int i = 0; i < checkedStates.size(); i++) {
                    if (i == position) {
                        checkedStates.put(i, true);
                    } else {
                        checkedStates.put(i, false);
                    }
                }
            } else {//如果点击的不是最后一项，则需要取消选中最后一项
                checkedStates.put(items.size() - 1, false);
                checkedStates.put(position, true);
            }
            notifyDataSetChanged();
        }

        /**
         * Used where only one pick is allowed: the chosen position becomes the only checked one.
         */
        public void selectOnlyItem(int position) {
            if (position >= checkedStates.size()) {
                return;
            }
            for (int i = 0; i < checkedStates.size(); i++) {
                if (i == position) {
                    checkedStates.put(i, true);
                } else {
                    checkedStates.put(i, false);
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public void setItems(List<String> items) {
            if (items != null && items.size() > 0) {
                for (int i = 0; i < items.size(); i++) {
                    checkedStates.put(i, false);
                }
            }
            super.setItems(items);
        }

        public OptionTitleAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);
            return new ItemHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            if (items == null || items.size() == 0) {
                return;
            }
            ItemHolder itemHolder = (ItemHolder) holder;
            itemHolder.textView.setText(items.get(position));
            // Checked labels get the highlighted background and blue text; the others get the
            // default background and dark text.
            if (checkedStates.get(position)) {
                itemHolder.textView.setBackgroundResource(R.drawable.bg_mark_hard_option_checked);
                itemHolder.textView.setTextColor(Color.parseColor("#2097ff"));
            } else {
                itemHolder.textView.setBackgroundResource(R.drawable.bg_mark_hard_option_default);
                itemHolder.textView.setTextColor(Color.parseColor("#333333"));
            }
        }

        private class ItemHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public ItemHolder(View itemView) {
                super(itemView);
                textView = itemView.findViewById(R.id.title_tv);
            }
        }
    }

    /**
     * Only one tip can show at a time, so a message arriving while one is showing is dropped. Both
     * buttons have empty handlers. The button returned by getButton(1) is hidden before the dialog
     * is shown.
     */
    private void showTipDialog(String message) {
        if (tipDialog != null && tipDialog.isShowing()) {
            return;
        }
        YJCustomDialog.Builder builder = new YJCustomDialog.Builder(context);
        builder.setTitle(R.string.dialog_tip);
        builder.setMessage(message);
        builder.setCanceledOnTouchOutside(false);
        builder.setBackKeyCancelable(false);
        builder.setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        tipDialog = builder.create();
        tipDialog.getButton(1)
                .setVisibility(View.GONE);
        tipDialog.show();
    }

    /**
     * 设置选项列表
     */
    private void setupOptionList(LinearLayout layout, RecyclerView recyclerView
            , final List<String> options, final BlockYiNanType.XuanZuoOption option) {
        // Does nothing for an empty option list or a missing rule object.
        if (options == null || options.size() == 0) {
            return;
        }
        if (option == null) {
            return;
        }
        // Adds "不确定" to the given list itself. The contains check keeps it from being added twice
        // on later taps.
        if (!options.contains("不确定")) {
            options.add("不确定");
        }
        if (layout.getVisibility() != View.VISIBLE) {
            layout.setVisibility(View.VISIBLE);
        }
        // A new adapter on each call starts with every item unchecked, matching the freshly
        // emptied selectedOptions.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        final OptionTitleAdapter adapter = new OptionTitleAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setItems(options);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                onOptionSelected(option, position, adapter, options);
            }
        });
    }

    /**
     * 某个选项被选中
     */
    private void onOptionSelected(BlockYiNanType.XuanZuoOption option, int position,
                                  OptionTitleAdapter adapter, List<String> options) {
        // Tapping a label that is already picked unpicks it. Otherwise, allowed 1 or a non-zero
        // omrNum replaces the selection. With omrNum 0, the last item replaces everything, and any
        // other item is added and drops "不确定". Example with allowed 2 and options [1, 2, 3, 不确定]:
        // tap 1, then 3, gives [1, 3]; tap 不确定 gives [不确定]; tap 2 gives [2].
        if (selectedOptions.contains(options.get(position))) {
            selectedOptions.remove(options.get(position));
            adapter.uncheckItem(position);
            return;
        }

        if (option.getAllowed() == 1) {//只能选择一个
            selectedOptions.clear();
            selectedOptions.add(options.get(position));
            adapter.selectOnlyItem(position);
        } else {//可选择多个
            if (option.getOmrNum() == 0) {
                // No cap is applied here; validateSelection enforces the exact count on confirm.
                if (position == options.size() - 1) {//最后一项
                    selectedOptions.clear();
                    selectedOptions.add(options.get(options.size() - 1));
                    adapter.selectOnlyItem(position);
                } else {
                    if (selectedOptions.contains("不确定")) {
                        selectedOptions.remove("不确定");
                    }
                    selectedOptions.add(options.get(position));
                    adapter.checkItem(position);
                }
            } else {//只能选择一个
                selectedOptions.clear();
                selectedOptions.add(options.get(position));
                adapter.selectOnlyItem(position);
            }
        }

    }
}

/*
 * Turns a list of question-block items into RecyclerView rows for a marking workflow, and lets the
 * user start marking or review from those rows. Each row has four sub-rows (cp, fp, zp and wzc).
 * Binding chooses which of them appear from the item's mark mode and from which evaluation stages
 * the item carries. Row buttons either open the marking screen through startEvaluateActivity or
 * open a back-review screen through openBackReview, and both pass along the subject and exam
 * values fixed in the constructor. In abnormal mode the rows show processed and pending counts
 * plus a reject button. That button opens a confirmation dialog, which hands the request to the
 * registered OnAbnormalButtonClick. setItems also shows an optional header view only while the
 * list is empty.
 */
package com.allalix.yj.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.common.base.BaseRecyclerAdapter;
import com.allalix.common.umeng.EventUtils;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.repositories.yuejuan.entities.BlockItemList.BlockItem;
import com.allalix.hfs.repositories.yuejuan.request.RejectAbnormal;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.NetWorkStateUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;
import com.allalix.yj.activity.BackReviewActivity;
import com.allalix.yj.activity.BlockItemListActivity;
import com.allalix.yj.homepage.landscape.LandscapeYueJuanActivity;
import com.allalix.yj.homepage.portrait.PortraitYueJuanActivity;
import com.allalix.yxdnaui.AfdDialogsKt;

import java.util.List;

import kotlin.Unit;

/**
 * Row adapter over BlockItem. Every row uses the same layout, and bindItemViewHolder shows or
 * hides the sub-rows for each position, so every visibility a row can need must be set again on
 * each bind.
 */
public class BlockListAdapter extends BaseRecyclerAdapter<BlockItem> {

    /**
     * Stage types sent as the "key_type" extra and as the back-review type. TYPE_NORMAL goes with
     * the cp and wzc buttons, TYPE_CHAYI with the fp buttons and TYPE_FINAL with the zp buttons.
     * In abnormal mode TYPE_ABNORMAL replaces whichever of them was requested.
     */
    public static final String TYPE_NORMAL = "normal";
    public static final String TYPE_CHAYI = "chayi";
    public static final String TYPE_FINAL = "final";
    public static final String TYPE_ABNORMAL = "abnormal";

    /**
     * Read at the moment the user confirms in the reject dialog, so it can be set or replaced at
     * any time after the dialog is shown.
     */
    private OnAbnormalButtonClick abnormalButtonClick;
    /**
     * subjectId, examName and subjectName are fixed for the adapter's lifetime. They are copied
     * into every marking intent and every back-review launch, whichever row started it.
     */
    private long subjectId;
    private String examName;
    private String subjectName;
    /**
     * Makes every binder use the processed/pending layout for the cp row, and makes
     * startEvaluateActivity send TYPE_ABNORMAL whatever type the button asked for.
     */
    private boolean isAbnormalMode;
    /**
     * Optional view whose visibility depends only on whether the last list passed to setItems was
     * empty.
     */
    private View headerView;

    /**
     * Called from the reject dialog's confirm button with the adapter's subject id, the row's
     * block id and a RejectAbnormal that holds only the block version string.
     */
    public interface OnAbnormalButtonClick {
        void onRejectAbnormal(long subjectId, long blockId, RejectAbnormal rejectAbnormal);
    }

    /**
     * Only stores values. The header and the reject listener are attached later through their
     * setters.
     */
    public BlockListAdapter(Context context, long subjectId, String examName, String subjectName, boolean isAbnormalMode) {
        super(context);
        this.subjectId = subjectId;
        this.examName = examName;
        this.subjectName = subjectName;
        this.isAbnormalMode = isAbnormalMode;

    }

    public void setAbnormalButtonClick(OnAbnormalButtonClick abnormalButtonClick) {
        this.abnormalButtonClick = abnormalButtonClick;
    }

    /**
     * Setting the header does not change its visibility. It takes effect on the next setItems
     * call, so set the header before the first list arrives.
     */
    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    @Override
    public void setItems(List<BlockItem> items) {
        // The base class gets the list first, then the header follows it. For example, a null or
        // empty list shows the header and a list of three items hides it.
        super.setItems(items);
        if (headerView != null) {
            headerView.setVisibility(items == null || items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_block_list_item, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * Shared binder for mark modes 1 and 3, where title is the group heading. Steps in order: hide
     * fp, apply the group-position styling, return early in abnormal mode, then bind the cp and zp
     * sections from the primary and final evaluations.
     */
    private void bindEvaluateRow(String title, final BlockItem item, ItemViewHolder holder) {
        final String type = item.getAiType();
        final int aiType = item.getAIReviewMode();
        // These modes never use the fp sub-row. It is hidden first because a recycled holder may
        // still show it from a mode 2 row.
        holder.fpLayout.setVisibility(View.GONE);
        holder.fpDivider.setVisibility(View.GONE);
        // Only the first item of a group shows the heading, so consecutive items of the same mode
        // appear under one title.
        if (item.isFirst()) {
            holder.titleLayout.setVisibility(View.VISIBLE);
            holder.titleTv.setText(title);
        } else {
            holder.titleLayout.setVisibility(View.GONE);
        }
        // The last item of a group gets the yj_bg_kp_xiawhite background, hides zpDivider and
        // leaves the shared divider INVISIBLE so it keeps its space. Other items use
        // yj_bg_kp_zjwhite and show zpDivider.
        if (item.isLast()) {
            holder.zpDivider.setVisibility(View.GONE);
            holder.divider.setVisibility(View.INVISIBLE);
            holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_xiawhite));
        } else {
            holder.zpDivider.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_zjwhite));
        }
        // Abnormal mode shows only the cp row and takes its counts from the item itself (getRead
        // and getRemain) rather than from an evaluation object. It returns before the cp/zp
        // binding, so none of the normal buttons get new listeners.
        if (isAbnormalMode) {
            holder.cpLayout.setVisibility(View.VISIBLE);
            holder.zpLayout.setVisibility(View.GONE);
            holder.cpDivider.setVisibility(View.GONE);
            holder.cpBlockNameTv.setText(item.getName());
            holder.cpMySizeTitleTv.setText("已处理数量");
            holder.cpMyNumberTv.setText(String.valueOf(item.getRead()));
            holder.cpTotalSizeTitleTv.setText("待处理数量");
            holder.cpTotalSizeTv.setText(String.valueOf(item.getRemain()));
            holder.cpAbnormalHandlerBtn.setVisibility(View.VISIBLE);
            holder.cpAbnormalHandlerBtn.setOnClickListener(v -> startEvaluateActivity(TYPE_NORMAL, item, false));
            // The reject button only appears when work is pending. For example, remain 4 shows it
            // and remain 0 hides it.
            holder.cpAbnormalRejectBtn.setVisibility(item.getRemain() > 0 ? View.VISIBLE : View.GONE);
            holder.cpAbnormalRejectBtn.setOnClickListener(v -> showRejectAbnormalDialog(subjectId, item.getBlockId(), item.getBlockVersion()));
            return;
        }
        // The cp section is shown only when the item carries a primary evaluation. Otherwise both
        // cpLayout and cpDivider are hidden.
        if (item.getPrimaryEvaluate() != null) {
            holder.cpLayout.setVisibility(View.VISIBLE);
            holder.cpDivider.setVisibility(View.VISIBLE);
            holder.cpBlockNameTv.setText(item.getName());
            holder.cpMyNumberTv.setText(
                    item.getPrimaryEvaluate() == null ? "0" : String.valueOf(item.getPrimaryEvaluate().getRead()));
            holder.cpBtn.setText("初评");
            // INVISIBLE rather than GONE keeps the button's space, so rows line up whether or not
            // anything has been marked yet. With a read count of 0 the button is hidden; with 1 or
            // more it is visible.
            holder.backCpBtn.setVisibility(
                    item.getPrimaryEvaluate() == null || item.getPrimaryEvaluate().getRead() <= 0 ? View.INVISIBLE : View.VISIBLE);
            // The block version string becomes an int only if CommonUtils.isNumeric accepts it,
            // and 0 otherwise. For example, "3" becomes 3. The lambda reads the item again when
            // clicked, not when bound.
            holder.backCpBtn.setOnClickListener(v -> openBackReview(TYPE_NORMAL,
                    item.getBlockId(), item.getName(), CommonUtils.isNumeric(item.getBlockVersion())
                            ? Integer.parseInt(item.getBlockVersion()) : 0, false));
            holder.cpBtn.setOnClickListener(v -> startEvaluateActivity(TYPE_NORMAL, item, false));
            holder.cpTotalSizeTitleTv.setText(item.getRemainText());
            // The cp count shows the primary evaluation's remaining count, while the zp row below
            // shows its evaluation's total.
            holder.cpTotalSizeTv.setText(item.getPrimaryEvaluate() == null ? "0" : String.valueOf(item.getPrimaryEvaluate().getRemain()));
            holder.cpAllocateModeTv.setText(item.getAssignMode());
            holder.cpAllocateModeTv.setVisibility(TextUtils.isEmpty(item.getAssignMode()) ? View.INVISIBLE : View.VISIBLE);
            // With no ai type the smart-review label stays INVISIBLE. Otherwise its text depends
            // on the review mode and mark mode.
            if (TextUtils.isEmpty(type)) {
                holder.cpSmartReviewTv.setVisibility(View.INVISIBLE);
            } else {
                // This helper only runs for mark modes 1 and 3, so only mode 1 rows with AI review
                // mode 2 get the first label. Mode 3 rows with an ai type always get the second.
                if (aiType == 2 && item.getMarkMode() == 1) {
                    holder.cpSmartReviewTv.setText("人机双评");
                } else {
                    holder.cpSmartReviewTv.setText("智能辅助阅卷");
                }
                holder.cpSmartReviewTv.setVisibility(View.VISIBLE);
            }
            holder.cpPointNameTv.setText(formatPoints(item.getPoints()));
        } else {
            holder.cpLayout.setVisibility(View.GONE);
            holder.cpDivider.setVisibility(View.GONE);
        }
        // The zp section depends only on the final evaluation being present, not on the cp
        // section, so a row can show zp without cp.
        if (item.getFinalEvaluate() != null) {
            holder.zpLayout.setVisibility(View.VISIBLE);
            holder.zpBlockNameTv.setText(item.getName());
            holder.zpMyNumberTv.setText(
                    item.getFinalEvaluate() == null ? "0" : String.valueOf(item.getFinalEvaluate().getRead()));
            holder.zpBtn.setText("终评");
            // Launches marking with TYPE_FINAL, so startEvaluateActivity takes its counts from the
            // final evaluation.
            holder.zpBtn.setOnClickListener(v -> startEvaluateActivity(TYPE_FINAL, item, false));
            holder.backZpBtn.setVisibility(item.getFinalEvaluate() == null ||
                    item.getFinalEvaluate().getRead() <= 0 ? View.INVISIBLE : View.VISIBLE);
            holder.backZpBtn.setOnClickListener(v -> openBackReview(TYPE_FINAL,
                    item.getBlockId(), item.getName(), CommonUtils.isNumeric(item.getBlockVersion())
                            ? Integer.parseInt(item.getBlockVersion()) : 0, false));
            holder.zpTotalSizeTv.setText(item.getFinalEvaluate() == null
                    ? "0" : String.valueOf(item.getFinalEvaluate().getTotal()));
            holder.zpTotalSizeTitleTv.setText(item.getRemainTextFinal());
            // Unlike cpAllocateModeTv, this label's visibility is not changed here, so it keeps
            // whatever visibility the holder already had.
            holder.zpAllocateModeTv.setText(item.getAssignModeFinal());
            if (TextUtils.isEmpty(type)) {
                holder.zpSmartReviewTv.setVisibility(View.INVISIBLE);
            } else {
                if (aiType == 2 && item.getMarkMode() == 1) {
                    holder.zpSmartReviewTv.setText("人机双评");
                } else {
                    holder.zpSmartReviewTv.setText("智能辅助阅卷");
                }
                holder.zpSmartReviewTv.setVisibility(View.VISIBLE);
            }
            holder.zpPointNameTv.setText(formatPoints(item.getPoints()));
        } else {
            holder.zpLayout.setVisibility(View.GONE);
            holder.cpDivider.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a bracketed point list, returning "" for null or empty input. The opening bracket is
     * added at index 0 and separators go between items. For example, ["1","2","3"] gives "(1、2、3)"
     * and ["5"] gives "(5)".
     */
    private String formatPoints(List<String> points) {
        if (points == null || points.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        int len = points.size();
        for (int i = 0; i < len; i++) {
            if (i == 0) {
                sb.append("(");
            }
            sb.append(points.get(i));
            if (i != len - 1) {
                sb.append("、");
            }
        }
        sb.append(")");
        return sb.toString();
    }

    @Override
    public void bindItemViewHolder(RecyclerView.ViewHolder hd, int pos) {
        super.bindItemViewHolder(hd, pos);
        final BlockItem item = getRawItem(pos);
        // The ai type only controls smart-review label visibility in the inline branches, where
        // the label text is never set.
        String type = item.getAiType();
        ItemViewHolder holder = (ItemViewHolder) hd;
        if (item.getMarkMode() != 0) {
            switch (item.getMarkMode()) {

                // The helper never touches the wzc row, so it is hidden here before delegating.
                case 1://双评
                    holder.wzcLayout.setVisibility(View.GONE);
                    holder.wzcDivider.setVisibility(View.GONE);
                    bindEvaluateRow("双评", item, holder);
                    break;
                // Mode 2 repeats the helper's title and position styling inline because it also
                // binds the fp row from the re-evaluation, which the helper always hides.
                case 2://多评
                    holder.wzcLayout.setVisibility(View.GONE);
                    holder.wzcDivider.setVisibility(View.GONE);
                    if (item.isFirst()) {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        holder.titleTv.setText("多评");
                    } else {
                        holder.titleLayout.setVisibility(View.GONE);
                    }
                    if (item.isLast()) {
                        holder.zpDivider.setVisibility(View.GONE);
                        holder.divider.setVisibility(View.INVISIBLE);
                        holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_xiawhite));
                    } else {
                        holder.zpDivider.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.GONE);
                        holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_zjwhite));
                    }

                    // Abnormal mode hides fp and zp and shows only cp with processed/pending
                    // counts. break leaves the switch early, so the last-position background rule
                    // still runs.
                    if (isAbnormalMode) {
                        holder.fpLayout.setVisibility(View.GONE);
                        holder.fpDivider.setVisibility(View.GONE);
                        holder.zpLayout.setVisibility(View.GONE);//去掉终评
                        holder.cpLayout.setVisibility(View.VISIBLE);
                        holder.cpBlockNameTv.setText(item.getName());
                        holder.cpMySizeTitleTv.setText("已处理数量");
                        holder.cpMyNumberTv.setText(String.valueOf(item.getRead()));
                        holder.cpTotalSizeTitleTv.setText("待处理数量");
                        holder.cpTotalSizeTv.setText(String.valueOf(item.getRemain()));
                        holder.cpAbnormalHandlerBtn.setVisibility(View.VISIBLE);
                        holder.cpAbnormalHandlerBtn.setOnClickListener(v -> startEvaluateActivity(TYPE_NORMAL, item, false));
                        holder.cpAbnormalRejectBtn.setVisibility(item.getRemain() > 0 ? View.VISIBLE : View.GONE);
                        holder.cpAbnormalRejectBtn.setOnClickListener(v -> showRejectAbnormalDialog(subjectId, item.getBlockId(), item.getBlockVersion()));
                        break;
                    }

                    // Same cp binding as in the helper, except that the smart-review label only
                    // has its visibility changed here.
                    if (item.getPrimaryEvaluate() != null) {
                        holder.cpLayout.setVisibility(View.VISIBLE);
                        holder.cpDivider.setVisibility(View.VISIBLE);
                        holder.cpBlockNameTv.setText(item.getName());
                        holder.cpMyNumberTv.setText(
                                item.getPrimaryEvaluate() == null
                                        ? "0"
                                        : String.valueOf(item.getPrimaryEvaluate().getRead()));
                        holder.cpBtn.setText("初评");
                        holder.cpBtn.setOnClickListener(
                                v -> startEvaluateActivity(TYPE_NORMAL, item, false));
                        holder.backCpBtn.setVisibility(
                                item.getPrimaryEvaluate() == null || item.getPrimaryEvaluate().getRead() <= 0
                                        ? View.INVISIBLE : View.VISIBLE);
                        holder.backCpBtn.setOnClickListener(v -> openBackReview(TYPE_NORMAL,
                                item.getBlockId(), item.getName(), CommonUtils.isNumeric(item.getBlockVersion())
                                        ? Integer.parseInt(item.getBlockVersion()) : 0, false));
                        holder.cpTotalSizeTitleTv.setText(item.getRemainText());
                        holder.cpTotalSizeTv.setText(item.getPrimaryEvaluate() == null
                                ? "0" : String.valueOf(item.getPrimaryEvaluate().getRemain()));
                        holder.cpAllocateModeTv.setText(item.getAssignMode());
                        holder.cpAllocateModeTv.setVisibility(TextUtils.isEmpty(item.getAssignMode()) ? View.INVISIBLE : View.VISIBLE);
                        holder.cpSmartReviewTv.setVisibility(TextUtils.isEmpty(type) ? View.INVISIBLE : View.VISIBLE);
                        holder.cpPointNameTv.setText(formatPoints(item.getPoints()));
                    } else {
                        holder.cpLayout.setVisibility(View.GONE);
                        holder.cpDivider.setVisibility(View.GONE);
                    }

                    // The fp section appears only when the item has a re-evaluation. Its buttons
                    // use TYPE_CHAYI, so marking and back-review work on that stage's counts.
                    if (item.getReEvaluate() != null) {
                        holder.fpLayout.setVisibility(View.VISIBLE);
                        holder.fpDivider.setVisibility(View.VISIBLE);
                        holder.fpBlockNameTv.setText(item.getName());
                        holder.fpMyNumberTv.setText(item.getReEvaluate() == null
                                ? "0" : String.valueOf(item.getReEvaluate().getRead()));
                        holder.fpBtn.setText("复评");
                        holder.fpBtn.setOnClickListener(v -> startEvaluateActivity(TYPE_CHAYI, item, false));
                        holder.backFpBtn.setVisibility(item.getReEvaluate() == null ||
                                item.getReEvaluate().getRead() <= 0 ? View.INVISIBLE : View.VISIBLE);
                        holder.backFpBtn.setOnClickListener(v -> openBackReview(TYPE_CHAYI,
                                item.getBlockId(), item.getName(), CommonUtils.isNumeric(item.getBlockVersion())
                                        ? Integer.parseInt(item.getBlockVersion()) : 0, false));
                        holder.fpTotalSizeTv.setText(item.getReEvaluate() == null
                                ? "0" : String.valueOf(item.getReEvaluate().getTotal()));
                        // The fp title and allocation-mode labels are fixed text, not values taken
                        // from the item.
                        holder.fpTotalSizeTitleTv.setText("总剩余量");
                        holder.fpAllocateModeTv.setText("效率优先");
                        holder.fpSmartReviewTv.setVisibility(TextUtils.isEmpty(type) ? View.INVISIBLE : View.VISIBLE);
                        holder.fpPointNameTv.setText(formatPoints(item.getPoints()));
                    } else {
                        holder.fpLayout.setVisibility(View.GONE);
                        holder.fpDivider.setVisibility(View.GONE);
                    }
                    // The zp section here also sets the allocation-mode label's visibility from
                    // the final assign mode, which the helper does not do.
                    if (item.getFinalEvaluate() != null) {
                        holder.zpLayout.setVisibility(View.VISIBLE);
                        holder.zpBlockNameTv.setText(item.getName());
                        holder.zpMyNumberTv.setText(item.getFinalEvaluate() == null ? "0"
                                : String.valueOf(item.getFinalEvaluate().getRead()));
                        holder.zpBtn.setText("终评");
                        holder.zpBtn.setOnClickListener(v -> startEvaluateActivity(TYPE_FINAL, item, false));
                        holder.backZpBtn.setVisibility(item.getFinalEvaluate() == null ||
                                item.getFinalEvaluate().getRead() <= 0 ? View.INVISIBLE : View.VISIBLE);
                        holder.backZpBtn.setOnClickListener(v -> openBackReview(TYPE_FINAL,
                                item.getBlockId(), item.getName(), CommonUtils.isNumeric(item.getBlockVersion())
                                        ? Integer.parseInt(item.getBlockVersion()) : 0, false));
                        holder.zpTotalSizeTv.setText(item.getFinalEvaluate() == null
                                ? "0" : String.valueOf(item.getFinalEvaluate()
                                .getTotal()));
                        holder.zpTotalSizeTitleTv.setText(item.getRemainTextFinal());
                        holder.zpAllocateModeTv.setText(item.getAssignModeFinal());
                        holder.zpAllocateModeTv.setVisibility(TextUtils.isEmpty(item.getAssignModeFinal()) ? View.INVISIBLE : View.VISIBLE);
                        holder.zpSmartReviewTv.setVisibility(TextUtils.isEmpty(type) ? View.INVISIBLE : View.VISIBLE);
                        holder.zpPointNameTv.setText(formatPoints(item.getPoints()));
                    } else {
                        holder.zpLayout.setVisibility(View.GONE);
                        // With no final evaluation, if either cp or fp is missing, both dividers
                        // are hidden. If both are present, only fpDivider is hidden, so cpDivider
                        // still separates cp from fp. For example, primary and re-evaluation
                        // present with no final gives cp, a divider, then fp.
                        if (item.getPrimaryEvaluate() == null || item.getReEvaluate() == null) {
                            holder.cpDivider.setVisibility(View.GONE);
                            holder.fpDivider.setVisibility(View.GONE);
                        } else {
                            holder.fpDivider.setVisibility(View.GONE);
                        }
                    }

                    break;
                case 3://部分双评
                    holder.wzcLayout.setVisibility(View.GONE);
                    holder.wzcDivider.setVisibility(View.GONE);
                    bindEvaluateRow("部分双评", item, holder);
                    break;
                // Mode 4 shows only the wzc row. Its counts use the primary evaluation's availRead
                // instead of read, and both of its buttons pass isNoFinal true.
                case 4://无仲裁多评
                    holder.cpLayout.setVisibility(View.GONE);
                    holder.fpLayout.setVisibility(View.GONE);
                    holder.zpLayout.setVisibility(View.GONE);
                    holder.cpDivider.setVisibility(View.GONE);
                    holder.fpDivider.setVisibility(View.GONE);
                    holder.wzcLayout.setVisibility(View.VISIBLE);
                    holder.zpDivider.setVisibility(View.GONE);
                    if (item.isFirst()) {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                        holder.titleTv.setText("无仲裁多评");
                    } else {
                        holder.titleLayout.setVisibility(View.GONE);
                    }
                    // In this mode the group position toggles wzcDivider instead of zpDivider.
                    // zpDivider was hidden above.
                    if (item.isLast()) {
                        holder.wzcDivider.setVisibility(View.GONE);
                        holder.divider.setVisibility(View.INVISIBLE);
                        holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_xiawhite));
                    } else {
                        holder.wzcDivider.setVisibility(View.VISIBLE);
                        holder.divider.setVisibility(View.GONE);
                        holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_zjwhite));
                    }
                    holder.wzcBlockNameTv.setText(item.getName());
                    holder.wzcMyNumberTv.setText(item.getPrimaryEvaluate() == null
                            ? "0" : String.valueOf(item.getPrimaryEvaluate().getAvailRead()));
                    // The back button appears only when the valid read count is above 0. For
                    // example, availRead 0 makes it INVISIBLE even if other reads exist.
                    holder.backWzcBtn.setVisibility(item.getPrimaryEvaluate() == null ||
                            item.getPrimaryEvaluate().getAvailRead() <= 0 ? View.INVISIBLE : View.VISIBLE);
                    holder.backWzcBtn.setOnClickListener(v -> openBackReview(TYPE_NORMAL, item.getBlockId(),
                            item.getName(), CommonUtils.isNumeric(item.getBlockVersion())
                                    ? Integer.parseInt(item.getBlockVersion()) : 0, true));
                    holder.wzcBtn.setOnClickListener(v -> startEvaluateActivity(TYPE_NORMAL, item, true));
                    // The remaining-count title falls back to fixed text when the item's remain
                    // text is empty.
                    holder.wzcTotalSizeTitleTv.setText(TextUtils.isEmpty(item.getRemainText()) ? "总剩余量" : item.getRemainText());
                    holder.wzcTotalSizeTv.setText(item.getPrimaryEvaluate() == null
                            ? "0" : String.valueOf(item.getPrimaryEvaluate().getRemain()));
                    holder.wzcAllocateModeTv.setText(item.getAssignMode());
                    holder.wzcAllocateModeTv.setVisibility(TextUtils.isEmpty(item.getAssignMode()) ? View.INVISIBLE
                            : View.VISIBLE);
                    holder.wzcSmartReviewTv.setVisibility(TextUtils.isEmpty(type) ? View.INVISIBLE : View.VISIBLE);
                    holder.wzcPointNameTv.setText(formatPoints(item.getPoints()));
                    // The bottom tip splits the read total into valid, not-composed and invalid
                    // parts, each 0 when there is no primary evaluation. For example, 10, 2 and 1
                    // give a shown total of 13.
                    int availRead = item.getPrimaryEvaluate() == null ? 0 : item.getPrimaryEvaluate().getAvailRead();
                    int noCompute = item.getPrimaryEvaluate() == null ? 0 : item.getPrimaryEvaluate().getNotComposeScore();
                    int noAvail = item.getPrimaryEvaluate() == null ? 0 : item.getPrimaryEvaluate().getNotAvailRead();
                    int total = availRead + noCompute + noAvail;
                    holder.wzcBottomTipTv
                            .setText("已阅（" + total + " ) = 有效（" + availRead + " ) + 未合分（" + noCompute + " ) + 无效（" + noAvail + " )");
                    break;
                default:
                    break;
            }
        } else {
            // Mark mode 0 uses only the cp row, under its own group title, and hides every other
            // sub-row and divider.
            holder.cpLayout.setVisibility(View.VISIBLE);
            holder.fpLayout.setVisibility(View.GONE);
            holder.zpLayout.setVisibility(View.GONE);
            holder.cpDivider.setVisibility(View.GONE);
            holder.fpDivider.setVisibility(View.GONE);
            holder.wzcLayout.setVisibility(View.GONE);
            holder.wzcDivider.setVisibility(View.GONE);
            if (item.isFirst()) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                holder.titleTv.setText("单评");
            } else {
                holder.titleLayout.setVisibility(View.GONE);
            }
            if (item.isLast()) {
                holder.zpDivider.setVisibility(View.GONE);
                holder.divider.setVisibility(View.INVISIBLE);
                holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_xiawhite));
            } else {
                holder.zpDivider.setVisibility(View.VISIBLE);
                holder.divider.setVisibility(View.GONE);
                holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_zjwhite));
            }

            holder.cpBlockNameTv.setText(item.getName());

            // Abnormal mode here uses the same processed/pending labels and reject rule as the
            // other modes. cpLayout is already visible from the lines above.
            if (isAbnormalMode) {
                holder.cpMySizeTitleTv.setText("已处理数量");
                holder.cpMyNumberTv.setText(String.valueOf(item.getRead()));
                holder.cpTotalSizeTitleTv.setText("待处理数量");
                holder.cpTotalSizeTv.setText(String.valueOf(item.getRemain()));
                holder.cpAbnormalHandlerBtn.setVisibility(View.VISIBLE);
                holder.cpAbnormalHandlerBtn.setOnClickListener(v -> startEvaluateActivity(TYPE_NORMAL, item, false));
                holder.cpAbnormalRejectBtn.setVisibility(item.getRemain() > 0 ? View.VISIBLE : View.GONE);
                holder.cpAbnormalRejectBtn.setOnClickListener(v -> showRejectAbnormalDialog(subjectId, item.getBlockId(), item.getBlockVersion()));
            } else {
                holder.cpMyNumberTv.setText(
                        item.getPrimaryEvaluate() == null
                                ? "0"
                                : String.valueOf(item.getPrimaryEvaluate().getRead()));
                holder.backCpBtn.setVisibility(
                        item.getPrimaryEvaluate() == null || item.getPrimaryEvaluate().getRead() <= 0 ? View.INVISIBLE : View.VISIBLE);
                holder.backCpBtn.setOnClickListener(v -> openBackReview(TYPE_NORMAL,
                        item.getBlockId(), item.getName(), CommonUtils.isNumeric(item.getBlockVersion())
                                ? Integer.parseInt(item.getBlockVersion()) : 0, false));
                holder.cpBtn.setText("单评");
                holder.cpBtn.setOnClickListener(
                        v -> startEvaluateActivity(TYPE_NORMAL, item, false));
                holder.cpTotalSizeTitleTv.setText(item.getRemainText());
                holder.cpTotalSizeTv.setText(item.getPrimaryEvaluate() != null
                        ? String.valueOf(item.getPrimaryEvaluate().getRemain()) : "0");
                holder.cpAllocateModeTv.setText(item.getAssignMode());
                holder.cpAllocateModeTv.setVisibility(TextUtils.isEmpty(item.getAssignMode()) ? View.INVISIBLE : View.VISIBLE);
                holder.cpSmartReviewTv.setVisibility(TextUtils.isEmpty(type) ? View.INVISIBLE : View.VISIBLE);
                holder.cpPointNameTv.setText(formatPoints(item.getPoints()));
            }
        }

        // The last adapter position always gets the bottom background, whether or not the item is
        // marked last. For example, with 5 items the row at position 4 is restyled even if it sits
        // in the middle of a group. This overrides the background chosen earlier in this method.
        if (pos == items.size() - 1) {
            holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_xiawhite));
        }
    }

    /**
     * Opens the marking screen for one stage of a block. A null item does nothing. The counts come
     * from the evaluation that matches type, and a type matching none of the three leaves both
     * counts at 0. Nothing is launched without a network connection; a toast is shown instead.
     */
    private void startEvaluateActivity(String type, BlockItem item, boolean isNoFinal) {

        if (item == null) {
            return;
        }
        int finishCount = 0;
        int totalCount = 0;

        // For example, TYPE_FINAL with a final evaluation of read 7 and total 20 sends key_size 7
        // and key_total_size 20. A missing evaluation sends 0 for both.
        if (TextUtils.equals(type, TYPE_NORMAL)) {
            finishCount = item.getPrimaryEvaluate() == null ? 0 : item.getPrimaryEvaluate().getRead();
            totalCount = item.getPrimaryEvaluate() == null ? 0 : item.getPrimaryEvaluate().getTotal();
        } else if (TextUtils.equals(type, TYPE_CHAYI)) {
            finishCount = item.getReEvaluate() == null ? 0 : item.getReEvaluate().getRead();
            totalCount = item.getReEvaluate() == null ? 0 : item.getReEvaluate().getTotal();
        } else if (TextUtils.equals(type, TYPE_FINAL)) {
            finishCount = item.getFinalEvaluate() == null ? 0 : item.getFinalEvaluate().getRead();
            totalCount = item.getFinalEvaluate() == null ? 0 : item.getFinalEvaluate().getTotal();
        }
        if (NetWorkStateUtils.isNetworkAvailable(context)) {

            Intent intent;
            // A stored preference picks the landscape or portrait marking activity. Both receive
            // the same extras.
            if (CommonSp.isYueJuanLandscape()) {
                intent = new Intent(context, LandscapeYueJuanActivity.class);
            } else {
                intent = new Intent(context, PortraitYueJuanActivity.class);
            }
            intent.putExtra("key_is_no_final", isNoFinal);
            // In abnormal mode the type extra is always TYPE_ABNORMAL, while the counts above were
            // still taken from the requested stage.
            if (isAbnormalMode) {
                intent.putExtra("key_type", TYPE_ABNORMAL);
            } else {
                intent.putExtra("key_type", TextUtils.isEmpty(type) ? TYPE_NORMAL : type);
            }
            intent.putExtra("key_size", finishCount);
            intent.putExtra("key_subject_id", subjectId);
            intent.putExtra("key_total_size", totalCount);
            // Uses the same numeric-or-zero parsing as the back-review buttons, so both screens
            // get the same version for a block.
            intent.putExtra("key_block_version", CommonUtils.isNumeric(item.getBlockVersion()) ? Integer.parseInt(item.getBlockVersion()) : 0);
            intent.putExtra("key_block_id", item.getBlockId());
            // For example, exam "A", subject "B" and block "C" give "A-B-C_".
            intent.putExtra("key_exam_subject_block_name", examName + "-" + subjectName + "-" + item.getName() + "_");

            // The ai type is sent when it is non-empty and AI review mode is 1, or when it equals
            // "essay" whatever the review mode.
            if ((!TextUtils.isEmpty(item.getAiType()) && item.getAIReviewMode() == 1) || "essay".equals(item.getAiType())) {
                intent.putExtra("key_ai_type", item.getAiType());
            }
            // Only a BlockItemListActivity host starts the screen with request code 10001, so it
            // can receive a result. Any other context starts it without one.
            if (context instanceof BlockItemListActivity) {
                ((BlockItemListActivity) context).startActivityForResult(intent, 10001);
            } else {
                context.startActivity(intent);
            }
            // The event is reported only after a launch, never on the offline path.
            EventUtils.reportEvent(context, "yj_tklb_Bdfrk");
        } else {
            ToastUtils.showShort(context, R.string.net_work_error);
        }
    }

    /**
     * Shows a cancel/confirm dialog asking whether to send the block's abnormal papers back for
     * re-marking. The context is cast to Activity because the dialog builder needs one. Cancel
     * only dismisses. Confirm wraps the block version in a RejectAbnormal, passes it to the
     * listener with the subject and block ids, then dismisses.
     */
    private void showRejectAbnormalDialog(long subjectId, long blockId, String blockVersion) {
        AfdDialogsKt.buildCustomDialog(((Activity) context), dialog -> {
            // The dialog's views are looked up on the dialog after setContentView, so the ids must
            // exist in layout_dialog_permission_view.
            View view = LayoutInflater.from(context).inflate(R.layout.layout_dialog_permission_view, null, true);
            view.setBackgroundColor(Color.TRANSPARENT);
            dialog.setContentView(view);
            TextView title = (TextView) dialog.findViewById(R.id.title);
            TextView message = (TextView) dialog.findViewById(R.id.message);
            TextView btn_close = (TextView) dialog.findViewById(R.id.btn_close);
            TextView btn_next = (TextView) dialog.findViewById(R.id.btn_next);
            title.setText("提示");
            message.setText("您确定该题块所有疑难卷打回重阅吗？此操作不可恢复。");
            btn_close.setText("取消");
            btn_next.setText("确定");
            btn_close.setOnClickListener(v -> dialog.getDialog().dismiss());
            btn_next.setOnClickListener(v -> {
                if (abnormalButtonClick != null) {

                    RejectAbnormal rejectAbnormal = new RejectAbnormal();
                    rejectAbnormal.setBlockVersion(blockVersion);
                    abnormalButtonClick.onRejectAbnormal(subjectId, blockId, rejectAbnormal);
                    dialog.getDialog().dismiss();
                }
            });
            // The builder takes a Kotlin function returning Unit, so the Java lambda must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        }).show();
    }

    /**
     * Opens back review for one stage of a block, adding the adapter's subject, exam and subject
     * names. Only the wzc row passes isNoFinal true, and type matches the stage of the row's
     * button.
     */
    private void openBackReview(String type, long bockId, String blockName, int bockVersion, boolean isNoFinal) {
        BackReviewActivity.start(context, subjectId, bockId, type, examName, subjectName, blockName, bockVersion, isNoFinal);
    }

    /**
     * Looks up each view of a row once, when the holder is created, so binding can read fields
     * instead of searching the view tree. Fields come in cp, fp, zp and wzc groups, one per
     * sub-row, plus the shared title, content container and divider.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {

        private TextView titleTv;
        private LinearLayout titleLayout;
        private LinearLayout contentLayout;
        private RelativeLayout cpLayout;
        private TextView cpBlockNameTv;
        private TextView cpAllocateModeTv;
        private TextView cpSmartReviewTv;
        private Button cpBtn;
        private Button backCpBtn;
        /**
         * The abnormal handle and reject buttons are only made visible in abnormal mode. Normal
         * binding never changes their visibility.
         */
        private Button cpAbnormalHandlerBtn;
        private Button cpAbnormalRejectBtn;
        private TextView cpTotalSizeTv;
        private TextView cpMySizeTitleTv;
        private TextView cpMyNumberTv;
        private TextView cpTotalSizeTitleTv;
        private View cpDivider;
        private TextView cpPointNameTv;
        private RelativeLayout fpLayout;
        private TextView fpBlockNameTv;
        private TextView fpSmartReviewTv;
        private TextView fpAllocateModeTv;
        private Button fpBtn;
        private Button backFpBtn;
        private TextView fpTotalSizeTv;
        private TextView fpMyNumberTv;
        private TextView fpTotalSizeTitleTv;
        private View fpDivider;
        private TextView fpPointNameTv;
        private RelativeLayout zpLayout;
        private TextView zpBlockNameTv;
        private TextView zpAllocateModeTv;
        private TextView zpSmartReviewTv;
        private Button zpBtn;
        private Button backZpBtn;
        private TextView zpTotalSizeTv;
        private TextView zpMyNumberTv;
        private TextView zpTotalSizeTitleTv;
        private View zpDivider;
        private TextView zpPointNameTv;
        private RelativeLayout wzcLayout;
        private TextView wzcBlockNameTv;
        private TextView wzcAllocateModeTv;
        private TextView wzcSmartReviewTv;
        private Button wzcBtn;
        private Button backWzcBtn;
        private TextView wzcTotalSizeTv;
        private TextView wzcMyNumberTv;
        private TextView wzcTotalSizeTitleTv;
        private View wzcDivider;
        private TextView wzcPointNameTv;
        /**
         * Shows the valid/not-composed/invalid breakdown that only mark mode 4 fills in.
         */
        private TextView wzcBottomTipTv;
        /**
         * Shared bottom divider. It is INVISIBLE on group-last items and GONE on the others.
         */
        private View divider;

        public ItemViewHolder(View itemView) {
            super(itemView);
            titleTv = itemView.findViewById(R.id.title_tv);
            titleLayout = itemView.findViewById(R.id.title_ll);
            contentLayout = itemView.findViewById(R.id.content_ll);
            cpLayout = itemView.findViewById(R.id.cp_rl);
            cpBlockNameTv = itemView.findViewById(R.id.cp_block_name_tv);
            cpAllocateModeTv = itemView.findViewById(R.id.cp_allocate_mode_tv);
            cpSmartReviewTv = itemView.findViewById(R.id.cp_smart_review_tv);
            cpBtn = itemView.findViewById(R.id.cp_btn);
            backCpBtn = itemView.findViewById(R.id.back_cp_btn);
            cpAbnormalHandlerBtn = itemView.findViewById(R.id.cp_abnormal_handler_btn);
            cpAbnormalRejectBtn = itemView.findViewById(R.id.cp_abnormal_reject_btn);
            cpTotalSizeTv = itemView.findViewById(R.id.cp_total_size_tv);
            cpMySizeTitleTv = itemView.findViewById(R.id.cp_my_size_title_tv);
            cpMyNumberTv = itemView.findViewById(R.id.cp_my_number_tv);
            cpTotalSizeTitleTv = itemView.findViewById(R.id.cp_total_size_title_tv);
            cpDivider = itemView.findViewById(R.id.cp_divider);
            cpPointNameTv = itemView.findViewById(R.id.cp_point_name_tv);
            fpLayout = itemView.findViewById(R.id.fp_rl);
            fpBlockNameTv = itemView.findViewById(R.id.fp_block_name_tv);
            fpSmartReviewTv = itemView.findViewById(R.id.fp_smart_review_tv);
            fpAllocateModeTv = itemView.findViewById(R.id.fp_allocate_mode_tv);
            fpBtn = itemView.findViewById(R.id.fp_btn);
            backFpBtn = itemView.findViewById(R.id.back_fp_btn);
            fpTotalSizeTv = itemView.findViewById(R.id.fp_total_size_tv);
            fpMyNumberTv = itemView.findViewById(R.id.fp_my_number_tv);
            fpTotalSizeTitleTv = itemView.findViewById(R.id.fp_total_size_title_tv);
            fpDivider = itemView.findViewById(R.id.fp_divider);
            fpPointNameTv = itemView.findViewById(R.id.fp_point_name_tv);
            zpLayout = itemView.findViewById(R.id.zp_rl);
            zpBlockNameTv = itemView.findViewById(R.id.zp_block_name_tv);
            zpAllocateModeTv = itemView.findViewById(R.id.zp_allocate_mode_tv);
            zpSmartReviewTv = itemView.findViewById(R.id.zp_smart_review_tv);
            zpBtn = itemView.findViewById(R.id.zp_btn);
            backZpBtn = itemView.findViewById(R.id.back_zp_btn);
            zpTotalSizeTv = itemView.findViewById(R.id.zp_total_size_tv);
            zpMyNumberTv = itemView.findViewById(R.id.zp_my_number_tv);
            zpTotalSizeTitleTv = itemView.findViewById(R.id.zp_total_size_title_tv);
            zpDivider = itemView.findViewById(R.id.zp_divider);
            zpPointNameTv = itemView.findViewById(R.id.zp_point_name_tv);
            wzcLayout = itemView.findViewById(R.id.wzc_rl);
            wzcBlockNameTv = itemView.findViewById(R.id.wzc_block_name_tv);
            wzcAllocateModeTv = itemView.findViewById(R.id.wzc_allocate_mode_tv);
            wzcSmartReviewTv = itemView.findViewById(R.id.wzc_smart_review_tv);
            wzcBtn = itemView.findViewById(R.id.wzc_btn);
            backWzcBtn = itemView.findViewById(R.id.back_wzc_btn);
            wzcTotalSizeTv = itemView.findViewById(R.id.wzc_total_size_tv);
            wzcMyNumberTv = itemView.findViewById(R.id.wzc_my_number_tv);
            wzcTotalSizeTitleTv = itemView.findViewById(R.id.wzc_total_size_title_tv);
            wzcDivider = itemView.findViewById(R.id.wzc_divider);
            wzcPointNameTv = itemView.findViewById(R.id.wzc_point_name_tv);
            wzcBottomTipTv = itemView.findViewById(R.id.tv_wzc_bottom_tip);
            divider = itemView.findViewById(R.id.divider);

            // The title background is chosen once, from a preference, when the holder is created.
            // A later preference change affects only holders created after it.
            if (CommonSp.isOpicStyle()) {
                titleLayout.setBackgroundResource(R.drawable.opic_bg_shipingb);
            } else {
                titleLayout.setBackgroundResource(R.drawable.yj_bg_kp_gray);
            }

        }
    }
}

/*
 * Binds a list of exam entries into a RecyclerView, with an optional footer row after the last
 * entry. Each entry row shows a month heading only when its title time differs from the row above.
 * It also picks its background and divider by comparing with the row below, so neighbouring
 * entries with the same title time read as one group. Under each entry, bindSubjects fills a
 * container with one freshly inflated view per subject, chosen by mode. bindActionButtons then
 * wires each subject's buttons to a status text and to the OnGoReviewButtonClickListener
 * callbacks. setMode does not refresh the list, so a new mode only appears on rows bound after the
 * call.
 */
package com.allalix.yj.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.allalix.common.base.BaseActivity;
import com.allalix.hfs.repositories.yuejuan.entities.ExamListItem;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;
import com.allalix.yj.utils.YueJuanErrorHandler;

import java.util.ArrayList;
import java.util.List;

public class ExamSubjectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<ExamListItem> items;

    private static final int TYPE_NORMAL = 0;
    private static final int TYPE_FOOTER = 1;
    private boolean showFooter = false;          //开关
    private OnFooterClickListener footerClickListener;
    private OnGoReviewButtonClickListener reviewClickListener;
    private int mode; //试卷操作的模式，1: 只有阅卷的按钮，2：多个按钮类型

    private View emptyView;
    /**
     * Built in the constructor from the context; it shows the alert dialogs that teachers get when
     * tapping a subject that is not currently in marking.
     */
    private YueJuanErrorHandler errorHandler;

    /**
     * These four texts are both the main button labels and the values bindActionButtons branches
     * on, so changing one changes both what is shown and which branch runs.
     */
    public static final String STATUS_NOT_STARTED = "尚未开始";
    public static final String STATUS_MARKING = "进入阅卷";
    public static final String STATUS_PAUSED = "暂停中";
    public static final String STATUS_FINISHED = "已完成";

    /**
     * The context must be a BaseActivity, because the cast below throws ClassCastException
     * otherwise.
     */
    public ExamSubjectListAdapter(Context context) {
        this.context = context;
        this.errorHandler = new YueJuanErrorHandler((BaseActivity) context);
    }

    /**
     * Returns null when no list is set; it is used only for the neighbour lookups of middle rows
     * in onBindViewHolder.
     */
    private ExamListItem getItem(int position) {
        if (items != null && items.size() >= position) {
            return items.get(position);
        }
        return null;
    }

    public void setOnGoReviewButtonClickListener(OnGoReviewButtonClickListener listener) {
        this.reviewClickListener = listener;
    }

    /**
     * Refreshes only on an actual change, so repeated calls with the same value do not rebind the
     * list.
     */
    public void setFooterVisible(boolean visible) {
        if (showFooter != visible) {
            showFooter = visible;
            notifyDataSetChanged();
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
    }

    public void setOnFooterClickListener(OnFooterClickListener listener) {
        this.footerClickListener = listener;
    }

    /**
     * The list is stored as given, not copied; the empty view, if set, is hidden for a non-empty
     * list and shown for a null or empty one.
     */
    public void setData(List<ExamListItem> items) {
        this.items = items;
        if (emptyView != null) {
            if (this.items != null && this.items.size() != 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        if (showFooter && position == getItemCount() - 1) {
            return TYPE_FOOTER;
        } else {
            return TYPE_NORMAL;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        if (viewType == TYPE_FOOTER) {
            holder = new FooterViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_exam_list_footer,
                    parent, false));
        } else {
            holder = new NormalItemHolder(LayoutInflater.from(context).inflate(R.layout.layout_exam_list_item, parent, false));
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer binding only attaches the click handler; the listener field is read at click
        // time, so a listener set later still takes effect.
        if (getItemViewType(position) == TYPE_FOOTER) {
            FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
            footerViewHolder.itemView.setOnClickListener(view -> {
                if (footerClickListener != null) {
                    footerClickListener.onFooterClick();
                }
            });
        } else {
            if (items == null || items.size() == 0) {
                return;
            }
            NormalItemHolder holder = (NormalItemHolder) viewHolder;
            ExamListItem item = items.get(position);

            // titleTime is read as a year in characters 0-3 and a month in characters 5-6, so it
            // needs at least seven characters or substring throws StringIndexOutOfBoundsException.
            String subExamTimeYear = item.getTitleTime().substring(0, 4);     //学年 xxxx年xx月
            String subExamTimeMonth = item.getTitleTime().substring(5, 7);    //月份 xxxx年xx月
            String[] subExamTitleParam = {subExamTimeYear, subExamTimeMonth};

            // The heading text is the exam_title_name string resource formatted with the year and
            // month taken above.
            holder.examTitleText.setText(context.getString(R.string.exam_title_name, subExamTitleParam[0], subExamTitleParam[1]));
            holder.examNameText.setText(item.getExamName());
            if (TextUtils.isEmpty(item.getExamId() + "")) {
                holder.examIdText.setVisibility(View.GONE);
                holder.examIdTipText.setVisibility(View.GONE);
            } else {
                holder.examIdText.setVisibility(View.VISIBLE);
                holder.examIdTipText.setVisibility(View.VISIBLE);
                holder.examIdText.setText(item.getExamId() + "");
            }
            // The subject container and divider are reset first because holders are recycled; the
            // grouping checks and bindSubjects below set them again.
            holder.subjectContainer.setVisibility(View.GONE);
            holder.subjectContainer.removeAllViews();
            holder.divider.setVisibility(View.GONE);
            holder.timeText.setText(item.getSubBeginTime() + "  " + item.getSubEndTime());
            holder.examTypeText.setText(item.getExamType());

            // Grouping rule by neighbours: the heading shows when the previous entry has a
            // different title time (the first row always shows it), and a row whose next entry
            // shares its title time gets the zjwhite background with the divider, otherwise the
            // xiawhite background without it.
            if (position == 0) {
                holder.titleLayout.setVisibility(View.VISIBLE);
                if (items.size() > 1 && items.get(position + 1) != null) {
                    if (TextUtils.equals(items.get(0).getTitleTime(), items.get(position + 1).getTitleTime())) {
                        holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_zjwhite));
                        holder.divider.setVisibility(View.VISIBLE);
                    } else {
                        holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_xiawhite));
                        holder.divider.setVisibility(View.GONE);
                    }
                } else {
                    // With a single entry this branch runs, but the last-row block below also
                    // matches position 0 and switches the row to xiawhite with no divider.
                    holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_zjwhite));
                    holder.divider.setVisibility(View.VISIBLE);
                }
            }
            // The last entry never continues a group, so it always ends with xiawhite and no
            // divider; only its heading depends on the previous entry.
            if (position == items.size() - 1) {
                holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_xiawhite));
                holder.divider.setVisibility(View.GONE);
                if (items.size() > 1 && items.get(position - 1) != null) {
                    if (TextUtils.equals(items.get(position).getTitleTime(), items.get(position - 1).getTitleTime())) {
                        holder.titleLayout.setVisibility(View.GONE);
                    } else {
                        holder.titleLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Middle rows compare with both neighbours; e.g. title times A, A, B at positions 0 to
            // 2: position 1 hides its heading (same as 0) and gets xiawhite without divider
            // (differs from 2), and position 2 shows its heading.
            if (position != 0 && position != items.size() - 1) {
                ExamListItem prevItem = getItem(position - 1);
                ExamListItem nextItem = getItem(position + 1);
                if (prevItem != null && TextUtils.equals(item.getTitleTime(), prevItem.getTitleTime())) {
                    holder.titleLayout.setVisibility(View.GONE);
                } else {
                    holder.titleLayout.setVisibility(View.VISIBLE);
                }
                if (nextItem != null && TextUtils.equals(item.getTitleTime(), nextItem.getTitleTime())) {
                    holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_zjwhite));
                    holder.divider.setVisibility(View.VISIBLE);
                } else {
                    holder.contentLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.yj_bg_kp_xiawhite));
                    holder.divider.setVisibility(View.GONE);
                }
            }
            // Runs after the reset above, so a mode other than 1 or 2 leaves the subject container
            // hidden and empty.
            bindSubjects(holder, item);
        }
    }

    @Override
    public int getItemCount() {
        // 如果count为0，则不需要增加1条footerView
        int begin = (items != null && items.size() != 0) ? items.size() : 0;
        // Example: five entries with the footer on give six positions, and position 5 is the
        // footer; with no entries the footer is not counted.
        if (showFooter && begin > 0) {
            return begin + 1;
        }
        return begin;
    }

    public interface OnFooterClickListener {
        void onFooterClick();
    }

    /**
     * onReviewClick comes from the quality button, with isLevelReview true when the subject's
     * review mode is 2; onSubjectAction comes from the main button with isAdmin false, or from the
     * difficult button with isAdmin true.
     */
    public interface OnGoReviewButtonClickListener {
        void onReviewClick(ExamListItem.SubjectItem subject, String examTitle, String examType,
                           boolean isLevelReview);

        void onSubjectAction(ExamListItem.SubjectItem subject, String examTitle, boolean isAdmin);
    }

    private class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView footerText;

        public FooterViewHolder(View itemView) {
            super(itemView);

            footerText = (TextView) itemView.findViewById(R.id.footer_text);
        }
    }

    private class NormalItemHolder extends RecyclerView.ViewHolder {
        private LinearLayout titleLayout;
        private TextView examTitleText;
        private RelativeLayout contentLayout;
        private TextView examNameText;
        private TextView examIdText, examIdTipText;
        private TextView examTypeText;
        private TextView examScopeText;
        private TextView timeText;
        private LinearLayout subjectContainer;
        private View divider;

        public NormalItemHolder(View itemView) {
            super(itemView);

            titleLayout = (LinearLayout) itemView.findViewById(R.id.title_ll);
            examTitleText = (TextView) itemView.findViewById(R.id.exam_title_tv);
            contentLayout = (RelativeLayout) itemView.findViewById(R.id.content_rl);
            examNameText = (TextView) itemView.findViewById(R.id.exam_name_tv);
            examIdText = (TextView) itemView.findViewById(R.id.tvExamId);
            examIdTipText = (TextView) itemView.findViewById(R.id.tvExamIdTip);
            examTypeText = (TextView) itemView.findViewById(R.id.exam_type_tv);
            examScopeText = (TextView) itemView.findViewById(R.id.exam_scope_tv);
            timeText = (TextView) itemView.findViewById(R.id.time_tv);
            subjectContainer = (LinearLayout) itemView.findViewById(R.id.subject_container_ll);
            divider = itemView.findViewById(R.id.divider);
        }
    }

    /**
     * Mode 1 shows only marking subjects from the mark list; mode 2 shows all five lists merged;
     * the public stage list is passed as markFinishedItems and the to-publish list as
     * finishedItems.
     */
    private void bindSubjects(NormalItemHolder holder, ExamListItem item) {
        List<ExamListItem.SubjectItem> markingItems = item.getMark();
        List<ExamListItem.SubjectItem> createItems = item.getCreate();
        List<ExamListItem.SubjectItem> scanningItems = item.getScan();
        List<ExamListItem.SubjectItem> markFinishedItems = item.getPublicStage();
        List<ExamListItem.SubjectItem> finishedItems = item.getTopublish();

        if (mode == 1) {
            bindMarkingSubjects(holder, markingItems, item.getExamName(), item.getExamScope(), item.getExamId());
        } else if (mode == 2) {
            bindAllSubjects(holder, item.getExamName(), markingItems, createItems,
                    scanningItems, markFinishedItems, finishedItems, item.getExamScope(), item.getExamId());
        }
    }

    /**
     * Every subject in the mark list gets examId written onto it, even ones filtered out; only
     * subjects whose status is "marking" are shown, and all of them are labelled STATUS_MARKING.
     */
    private void bindMarkingSubjects(NormalItemHolder holder, List<ExamListItem.SubjectItem> items, String examTitle, String examType, int examId) {
        if (items == null || items.size() == 0) {
            holder.subjectContainer.setVisibility(View.GONE);
        } else {
            List<ExamListItem.SubjectItem> list = new ArrayList<>();
            for (int i = 0; i < items.size(); i++) {
                ExamListItem.SubjectItem subjectItem = items.get(i);
                subjectItem.setExamId(examId);
                if (TextUtils.equals(subjectItem.getStatus(), "marking")) {
                    list.add(subjectItem);
                }
            }
            // If no subject has marking status, the container stays hidden even though the mark
            // list was non-empty.
            if (list.size() > 0) {
                holder.subjectContainer.setVisibility(View.VISIBLE);
                holder.subjectContainer.removeAllViews();
                for (int i = 0; i < list.size(); i++) {
                    View subjectView = createSubjectView(i, list.size(), list.get(i), examTitle, STATUS_MARKING, examType);
                    holder.subjectContainer.addView(subjectView);
                }
            } else {
                holder.subjectContainer.setVisibility(View.GONE);
            }
        }
    }

    private void bindAllSubjects(NormalItemHolder holder, String examTitle,
                                 List<ExamListItem.SubjectItem> mark,
                                 List<ExamListItem.SubjectItem> create,
                                 List<ExamListItem.SubjectItem> scan,
                                 List<ExamListItem.SubjectItem> public_stage,
                                 List<ExamListItem.SubjectItem> topublish,
                                 String examType, int examId) {
        // The merged order decides the on-screen order, and the first and last subjects of the
        // merge are the ones that lose their arrows in createSubjectView.
        List<ExamListItem.SubjectItem> allItems = mergeSubjects(mark, create, scan, public_stage, topublish);
        if (allItems == null || allItems.size() == 0) {
            holder.subjectContainer.setVisibility(View.GONE);
        } else {
            holder.subjectContainer.setVisibility(View.VISIBLE);
            holder.subjectContainer.removeAllViews();
            for (int i = 0; i < allItems.size(); i++) {
                ExamListItem.SubjectItem it = allItems.get(i);
                // examId is stored on each subject object, so the subject handed to the listener
                // callbacks carries the exam's ID.
                it.setExamId(examId);
                View subjectView = createSubjectView(i, allItems.size(), it, examTitle, toStatusText(it.getStatus()), examType);
                holder.subjectContainer.addView(subjectView);
            }
        }
    }

    /**
     * Concatenates in a fixed order: create, scan, mark, public stage, to publish; null or empty
     * lists are skipped and a new list is always returned.
     */
    private List<ExamListItem.SubjectItem> mergeSubjects(List<ExamListItem.SubjectItem> mark,
                                                         List<ExamListItem.SubjectItem> create,
                                                         List<ExamListItem.SubjectItem> scan,
                                                         List<ExamListItem.SubjectItem> public_stage,
                                                         List<ExamListItem.SubjectItem> topublish) {
        List<ExamListItem.SubjectItem> allItems = new ArrayList<>();
        if (create != null && create.size() > 0) {
            allItems.addAll(create);
        }
        if (scan != null && scan.size() > 0) {
            allItems.addAll(scan);
        }
        if (mark != null && mark.size() > 0) {
            allItems.addAll(mark);
        }
        if (public_stage != null && public_stage.size() > 0) {
            allItems.addAll(public_stage);
        }
        if (topublish != null && topublish.size() > 0) {
            allItems.addAll(topublish);
        }
        return allItems;
    }

    /**
     * Maps the subject's status code to display text: null or empty gives "", which matches none
     * of the branches in bindActionButtons, so that button gets no click handler; scanning,
     * createEnd and any unknown code fall through to STATUS_NOT_STARTED.
     */
    private String toStatusText(String status) {
        if (TextUtils.isEmpty(status)) {
            return "";
        }
        String text;
        switch (status) {
            case "markPause":
                text = STATUS_PAUSED;
                break;
            case "marking":
                text = STATUS_MARKING;
                break;
            case "markEnd":
            case "publicStage":
            case "publish":
                text = STATUS_FINISHED;
                break;
            case "scanning":
            case "createEnd":
            default:
                text = STATUS_NOT_STARTED;
        }
        return text;
    }

    /**
     * pos and subValue are this subject's index and the total count; the up arrow hides on the
     * first subject and the down arrow on the last, so a lone subject shows neither.
     */
    private View createSubjectView(int pos, int subValue, ExamListItem.SubjectItem subject, String examTitle, String status, String type) {

        // A new view is inflated on every bind, so click handlers from earlier binds are never
        // carried over.
        View sView = LayoutInflater.from(context).inflate(R.layout.layout_exam_subject_item, null);
        TextView subName = (TextView) sView.findViewById(R.id.subject_tv);
        ImageView upIv = (ImageView) sView.findViewById(R.id.up_iv);
        ImageView downIv = (ImageView) sView.findViewById(R.id.down_iv);
        Button okBtn = (Button) sView.findViewById(R.id.action_btn);
        Button zliangBtn = (Button) sView.findViewById(R.id.quality_btn);
        Button fenBtn = (Button) sView.findViewById(R.id.difficult_btn);

        upIv.setVisibility(View.VISIBLE);
        downIv.setVisibility(View.VISIBLE);
        if (pos == 0) {
            upIv.setVisibility(View.GONE);
        }
        if (pos == subValue - 1) {
            downIv.setVisibility(View.GONE);
        }
        subName.setText(subject.getSubjectName());
        bindActionButtons(okBtn, status, zliangBtn, fenBtn, subject, examTitle, type);
        return sView;
    }

    private void bindActionButtons(Button okBtn, String status, Button zliangBtn, Button fenBtn,
                                   ExamListItem.SubjectItem item, String examTitle, String type) {
        okBtn.setText(status);
        // The quality button shows for admins, review teachers, and block leaders whose subject
        // has started; e.g. a block leader on a STATUS_NOT_STARTED subject who is neither admin
        // nor review teacher sees no quality button.
        boolean hasQuality = item.isAdmin() || item.isReviewTeacher() || isBlockLeaderActive(item.isBlockLeader(), status);
        if (hasQuality) {
            zliangBtn.setVisibility(View.VISIBLE);
            zliangBtn.setOnClickListener(v -> {
                if (reviewClickListener != null) {
                    reviewClickListener.onReviewClick(item, examTitle, type,
                            item.getReviewMode() == 2);
                }
            });
        } else {
            zliangBtn.setVisibility(View.GONE);
        }

        // The difficult button needs both admin rights and at least one abnormal item.
        if (item.isAdmin() && item.getAbnormalCount() > 0) {
            fenBtn.setVisibility(View.VISIBLE);
            fenBtn.setOnClickListener(v -> {
                if (reviewClickListener != null) {
                    reviewClickListener.onSubjectAction(item, examTitle, true);
                }
            });
        } else {
            fenBtn.setVisibility(View.GONE);
        }

        // In each of the four statuses a non-teacher gets the "非阅卷人" label and a toast; only a
        // teacher on a marking subject reaches onSubjectAction, while teachers on the other
        // statuses get an alert dialog explaining the state.
        if (TextUtils.equals(status, STATUS_MARKING)) {
            if (item.isTeacher()) {
                okBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_doing_exam_subject_btn));
                okBtn.setTextColor(context.getResources().getColorStateList(R.color.text_color_enter_yue_juan));
                okBtn.setOnClickListener(v -> {
                    if (reviewClickListener != null) {
                        reviewClickListener.onSubjectAction(item, examTitle, false);
                    }
                });
            } else {
                okBtn.setText("非阅卷人");
                okBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_paused_exam_subject_btn));
                okBtn.setTextColor(context.getResources().getColor(R.color.c01));
                okBtn.setOnClickListener(v -> {
                    ToastUtils.showShort(context, "您不是阅卷老师，不能阅卷");
                });
            }
        } else if (TextUtils.equals(status, STATUS_FINISHED)) {
            if (item.isTeacher()) {
                okBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_paused_exam_subject_btn));
                okBtn.setTextColor(context.getResources().getColor(R.color.c01));
                okBtn.setOnClickListener(v -> {
                    String msg = context.getResources().getString(R.string.block_list_yuejuan_finished);
                    errorHandler.showAlertDialog(-1000, "提示", msg, true, true);
                });
            } else {
                okBtn.setText("非阅卷人");
                okBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_paused_exam_subject_btn));
                okBtn.setTextColor(context.getResources().getColor(R.color.c01));
                okBtn.setOnClickListener(v -> {
                    ToastUtils.showShort(context, "您不是阅卷老师，不能阅卷");
                });
            }
        } else if (TextUtils.equals(status, STATUS_NOT_STARTED)) {
            if (item.isTeacher()) {
                okBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_paused_exam_subject_btn));
                okBtn.setTextColor(context.getResources().getColor(R.color.c01));
                okBtn.setOnClickListener(v -> {
                    String msg = context.getResources().getString(R.string.exam_task_yuejuna_not_start);
                    errorHandler.showAlertDialog(-1000, "提示", msg, true, true);
                });
            } else {
                okBtn.setText("非阅卷人");
                okBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_paused_exam_subject_btn));
                okBtn.setTextColor(context.getResources().getColor(R.color.c01));
                okBtn.setOnClickListener(v -> {
                    ToastUtils.showShort(context, "您不是阅卷老师，不能阅卷");
                });
            }
        } else if (TextUtils.equals(status, STATUS_PAUSED)) {
            if (item.isTeacher()) {
                okBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_paused_exam_subject_btn));
                okBtn.setTextColor(context.getResources().getColor(R.color.c01));
                okBtn.setOnClickListener(v -> {
                    String msg = context.getResources().getString(R.string.block_list_yuejuan_pause);
                    errorHandler.showAlertDialog(-1000, "提示", msg, true, true);
                });
            } else {
                okBtn.setText("非阅卷人");
                okBtn.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_paused_exam_subject_btn));
                okBtn.setTextColor(context.getResources().getColor(R.color.c01));
                okBtn.setOnClickListener(v -> {
                    ToastUtils.showShort(context, "您不是阅卷老师，不能阅卷");
                });
            }
        }
    }

    /**
     * Block-leader rights count only once the subject has started; for every other status the flag
     * passes through unchanged.
     */
    private boolean isBlockLeaderActive(boolean isBlockLeader, String status) {
        if (STATUS_NOT_STARTED.equals(status)) {
            return false;
        } else {
            return isBlockLeader;
        }
    }
}

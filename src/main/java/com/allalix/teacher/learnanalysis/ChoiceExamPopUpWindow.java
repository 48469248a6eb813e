/*
 * Shows a list of exams in a full-width popup below an anchor view and reports the chosen exam.
 * The adapter keeps one selected row, marked by a check icon and a different text color; tapping a
 * row moves the selection, calls onExamSelected on the listener and dismisses the popup, which in
 * turn calls onPopupDismiss. setExams fills the list and selects its first row, and show refreshes
 * the list before displaying it.
 */
package com.allalix.teacher.learnanalysis;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allalix.common.base.BaseRecyclerAdapter;
import com.allalix.hfs.repositories.teacher.entities.Exam;
import com.allalix.teacher.R;

import java.util.List;

/**
 * 选择考试
 */

public class ChoiceExamPopUpWindow {
    private PopupWindow popupWindow;
    private View contentView;
    private ChoickItemClick itemClickListener;
    /* 选择列表适配器 */
    private ExamItemListAdapter examAdapter;

    private Context context;

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public interface ChoickItemClick {
        void onExamSelected(Exam exam);

        void onPopupDismiss();
    }

    public void setItemClickListener(ChoickItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * The listener is called without a null check by both the row click and the dismiss callback,
     * so setItemClickListener must be called before the popup is shown and closed.
     */
    public ChoiceExamPopUpWindow(Context context) {
        this.context = context;
        this.contentView = LayoutInflater.from(context).inflate(R.layout.view_popview_choice_exam, null);
        RecyclerView dataRv = (RecyclerView) contentView.findViewById(R.id.examListRv);

        examAdapter = new ExamItemListAdapter(context);
        examAdapter.setItemClickListener(new ExamItemListAdapter.ItemClick() {

            @Override
            public void onExamClick(Exam exam) {
                itemClickListener.onExamSelected(exam);
                dismiss();
            }
        });

        // Taps on the popup's own content outside the list rows close it.
        contentView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        dataRv.setLayoutManager(new LinearLayoutManager(context));
        dataRv.setAdapter(examAdapter);

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                itemClickListener.onPopupDismiss();
            }
        });

    }

    public void show(View parentView) {
        if (null != examAdapter) {
            examAdapter.notifyDataSetChanged();
        }
        // From API 24 the height is set to the space below the anchor's visible bottom edge; e.g.
        // a root 1920 px tall and an anchor ending at 300 px gives 1620 px. Older versions keep
        // the MATCH_PARENT height.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            parentView.getGlobalVisibleRect(rect);
            int h = parentView.getRootView().getHeight() - rect.bottom;
            popupWindow.setHeight(h);
        }
        popupWindow.showAsDropDown(parentView);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
    }

    /**
     * Position 0 is selected even for an empty list; setting the selection also refreshes the
     * list.
     */
    public void setExams(List<Exam> exams) {
        examAdapter.setItems(exams);
        examAdapter.setSelectedPosition(0);
    }


    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Measures with UNSPECIFIED width and height, so the result is the height the view asks for
     * with no size limit.
     */
    public int measureViewHeight(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    static class ExamItemListAdapter extends BaseRecyclerAdapter<Exam> {
        /**
         * -1 means no row is selected; each row is compared against it when bound.
         */
        private int selectedPosition = -1;
        private ItemClick itemClickListener;

        public ExamItemListAdapter(Context context) {
            super(context);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        }

        public void setItemClickListener(ItemClick itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        interface ItemClick {
            void onExamClick(Exam selectExam);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(context).inflate(R.layout.view_exam_choice_item, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            super.onBindViewHolder(holder, position);
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            // Only the selected row shows the check icon and b24 text; the others hide the icon
            // and use b27.
            itemHolder.mGetIv.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            itemHolder.mExamTv.setText(getRawItem(position).getName());
            itemHolder.mExamTv.setTextColor(position == selectedPosition ? context.getResources().getColor(R.color.b24) :
                    context.getResources().getColor(R.color.b27));
            itemHolder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Without a listener the tap changes nothing; otherwise the selection moves to
                    // the row's current adapter position before the exam at that position is
                    // reported.
                    if (itemClickListener != null) {
                        setSelectedPosition(itemHolder.getAdapterPosition());
                        itemClickListener.onExamClick(getRawItem(selectedPosition));
                    }
                }
            });
        }

        /**
         * Its fields are filled by the matching _ViewBinding class through ButterKnife.bind.
         */
        static class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.examTv)
            TextView mExamTv;
            @BindView(R.id.getIv)
            ImageView mGetIv;


            ItemViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }
    }
}

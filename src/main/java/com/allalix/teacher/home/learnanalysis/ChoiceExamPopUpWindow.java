/*
 * Shows a full-screen popup that lists exams below an anchor view and reports the user's choice
 * through a listener. The constructor inflates the content, attaches the list adapter and wires
 * three paths: tapping a row passes the exam to onExamSelected and then dismisses, tapping the
 * background dismisses, and each dismissal calls onDismiss2. setItemClickListener must be called
 * before any of these paths runs, because the callbacks use the listener without a null check.
 * setExamList fills the list and preselects the first row, and showAsDropDown displays it.
 */
package com.allalix.teacher.home.learnanalysis;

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
import com.allalix.hfs.yxrequest.teacher.entity.Exam;
import com.allalix.teacher.R;

import java.util.List;

public class ChoiceExamPopUpWindow {
    private Context context;
    private View contentView;
    private PopupWindow popupWindow;
    private ChoickItemClick itemClickListener;
    private ExamItemListAdapter examAdapter;

    public void setItemClickListener(ChoickItemClick itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public ChoiceExamPopUpWindow(Context context) {
        this.context = context;
        contentView = LayoutInflater.from(context).inflate(R.layout.view_popview_choice_exam, null);
        RecyclerView examListRv = (RecyclerView) contentView.findViewById(R.id.examListRv);
        examAdapter = new ExamItemListAdapter(context);
        examAdapter.setItemClickListener(new ExamItemListAdapter.ItemClick() {
            @Override
            public void onItemClick(Exam exam) {
                // A selection therefore reaches the listener as onExamSelected followed by
                // onDismiss2, since dismiss() triggers the dismiss listener registered below.
                itemClickListener.onExamSelected(exam);
                dismiss();

            }
        });
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        examListRv.setLayoutManager(new LinearLayoutManager(context));
        examListRv.setAdapter(examAdapter);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // A non-null background lets the popup be closed by outside touches and the back key on
        // older platform versions.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                itemClickListener.onDismiss2();
            }
        });
    }

    public void setExamList(List<Exam> list) {
        examAdapter.setData(list);
        // Row 0 is highlighted after every new list, so the first exam appears chosen until the
        // user picks another.
        examAdapter.setSelectedPosition(0);

    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void showAsDropDown(View view) {
        if (examAdapter != null) {
            examAdapter.notifyDataSetChanged();
        }
        // From API 24 on, the height is set to the space between the anchor's bottom edge and the
        // screen bottom. For example, a 1920-pixel screen with the anchor ending at 300 gives
        // 1620. Older versions keep MATCH_PARENT.
        if (Build.VERSION.SDK_INT >= 24) {
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            int h = view.getResources().getDisplayMetrics().heightPixels - rect.bottom;
            popupWindow.setHeight(h);
        }
        popupWindow.showAsDropDown(view);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // update() applies the focus and outside-touch settings that were made after the window
        // was already shown.
        popupWindow.update();
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    /**
     * Measures the view with unspecified width and height and returns the height it would take
     * without constraints, ignoring any size a parent would impose.
     */
    public int getViewHeight(View view) {
        int width = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(width, height);
        return view.getMeasuredHeight();
    }

    public interface ChoickItemClick {
        void onExamSelected(Exam exam);

        void onDismiss2();
    }

    static class ExamItemListAdapter extends BaseRecyclerAdapter<Exam> {
        /**
         * -1 matches no row, so nothing is highlighted until setSelectedPosition runs.
         */
        private int selectedPosition = -1;
        private ItemClick itemClickListener;

        public void setItemClickListener(ItemClick itemClickListener) {
            this.itemClickListener = itemClickListener;
        }

        public ExamItemListAdapter(Context context) {
            super(context);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.view_exam_choice_item, parent, false);
            return new ItemViewHolder(view);
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            super.onBindViewHolder(holder, position);
            final ItemViewHolder viewHolder = (ItemViewHolder) holder;
            // The selected row shows the marker image and colour b24; every other row hides the
            // image with GONE and uses b27.
            viewHolder.mGetIv.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
            viewHolder.mExamTv.setText(getItem(position).getName());
            viewHolder.mExamTv.setTextColor((position == selectedPosition) ? context.getResources().getColor(R.color.b24)
                    : context.getResources().getColor(R.color.b27));
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Clicks are ignored entirely while no listener is set, so the highlight does
                    // not move either.
                    if (itemClickListener != null) {
                        setSelectedPosition(viewHolder.f());
                        // The item is looked up at the selectedPosition just stored, so the
                        // highlight and the exam passed on refer to the same row.
                        itemClickListener.onItemClick(getItem(selectedPosition));
                    }
                }
            });
        }

        interface ItemClick {
            void onItemClick(Exam exam);
        }

        static class ItemViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.examTv)
            TextView mExamTv;
            @BindView(R.id.getIv)
            ImageView mGetIv;

            ItemViewHolder(View view) {
                super(view);
                // ButterKnife fills mExamTv and mGetIv through the generated binding class, which
                // is why these fields are not private.
                ButterKnife.bind(this, view);
            }

        }
    }
}

/*
 * Builds the app's dialogs from inflated layouts. YxAlertDialog builders either show scrollable,
 * left-aligned text in alert_dialog_text or set only a message, and YxBottomDialog builders carry
 * two buttons or a list. Many public methods just forward their arguments to another method under
 * a different name. Builder methods return without showing, so callers can still configure the
 * dialog. The show* methods create and show the dialog and wire its close icon themselves.
 * formatFileSize is a standalone byte formatter.
 */
package com.allalix.common.utils;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.common.R;
import com.allalix.common.view.MaxHeightRecyclerView;
import com.allalix.common.view.YxAlertDialog;
import com.allalix.common.view.dialog.YxBottomDialog;

import java.math.BigDecimal;
import java.util.List;

public class DialogUtil {
    /**
     * Receives clicks on the close icon and the confirm text of createBottomListDialog; passing a
     * null listener makes both clicks do nothing.
     */
    public interface OnBottomClickListener {
        void onCloseClick();

        void onSureClick();
    }

    /**
     * The first string goes into the title view, which is made visible; the second, despite its
     * parameter name, goes into the scrollable message view, so callers must pass them in that
     * order.
     */
    public static YxAlertDialog.Builder createTextDialog(Context context, @NonNull String message, @NonNull String titleResId) {
        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View commonView = inflater.inflate(R.layout.alert_dialog_text, null);
        builder.setCustomView(commonView);
        TextView tvTitle = (TextView) commonView.findViewById(R.id.tv_dialog_message_title);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(message);
        TextView messageText = (TextView) commonView.findViewById(R.id.message);
        messageText.setText(titleResId);
        messageText.setGravity(Gravity.LEFT);
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());//文字过多，滑动显示
        return builder;
    }

    /**
     * Forwards to createDialogWithTitleRes, so the title is set on the builder and the layout's
     * own title view stays hidden.
     */
    public static YxAlertDialog.Builder createMessageDialog(Context context, @NonNull CharSequence message, @StringRes int titleResId) {
        YxAlertDialog.Builder builder = createDialogWithTitleRes(context, message, titleResId);
        return builder;
    }

    public static YxAlertDialog.Builder createTitledTextDialog(Context context, @NonNull String title, @NonNull String message) {
        // Passes title then message, matching createTextDialog's order in which the first string
        // becomes the visible title.
        return createTextDialog(context, title, message);
    }

    public static YxAlertDialog.Builder createDialogWithMessageAndTitle(Context context, @NonNull String message, String title) {
        return createDialogWithBuilderTitle(context, message, title);
    }

    /**
     * Unlike createTextDialog, the title is set on the builder and the layout's title view is
     * hidden, so only one title appears.
     */
    public static YxAlertDialog.Builder createDialogWithBuilderTitle(Context context, @NonNull String message, String title) {
        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View commonView = inflater.inflate(R.layout.alert_dialog_text, null);
        builder.setTitle(title).setCustomView(commonView);
        TextView tvTitle = (TextView) commonView.findViewById(R.id.tv_dialog_message_title);
        tvTitle.setVisibility(View.GONE);
        TextView messageText = (TextView) commonView.findViewById(R.id.message);
        messageText.setText(message);
        messageText.setGravity(Gravity.LEFT);
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());//文字过多，滑动显示
        return builder;
    }

    /**
     * Same as createDialogWithBuilderTitle, except the title is a string resource and the message
     * may be any CharSequence, such as styled text.
     */
    public static YxAlertDialog.Builder createDialogWithTitleRes(Context context, @NonNull CharSequence message, @StringRes int titleResId) {
        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View commonView = inflater.inflate(R.layout.alert_dialog_text, null);
        builder.setTitleRes(titleResId).setCustomView(commonView);
        TextView tvTitle = (TextView) commonView.findViewById(R.id.tv_dialog_message_title);
        tvTitle.setVisibility(View.GONE);
        TextView messageText = (TextView) commonView.findViewById(R.id.message);
        messageText.setText(message);
        messageText.setGravity(Gravity.LEFT);
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());//文字过多，滑动显示
        return builder;
    }


    public static YxAlertDialog.Builder createDialogWithMessageResource(Context context, @StringRes int message, String title) {
        return createDialogWithMessageRes(context, message, title);
    }

    public static YxAlertDialog.Builder createSimpleDialogWithText(Context context, String message) {
        return createSimpleDialog(context, message);
    }

    public static YxAlertDialog.Builder createSimpleDialogWithRes(Context context, @StringRes int message) {
        return createSimpleDialogRes(context, message);
    }

    /**
     * The message is a string resource id resolved by TextView.setText(int); the title is a plain
     * string set on the builder.
     */
    public static YxAlertDialog.Builder createDialogWithMessageRes(Context context, @StringRes int message, String title) {
        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(context);
        LayoutInflater inflater = LayoutInflater.from(context);
        View commonView = inflater.inflate(R.layout.alert_dialog_text, null);
        builder.setTitle(title).setCustomView(commonView);
        TextView tvTitle = (TextView) commonView.findViewById(R.id.tv_dialog_message_title);
        tvTitle.setVisibility(View.GONE);
        TextView messageText = (TextView) commonView.findViewById(R.id.message);
        messageText.setText(message);
        messageText.setGravity(Gravity.LEFT);
        messageText.setMovementMethod(ScrollingMovementMethod.getInstance());//文字过多，滑动显示
        return builder;
    }

    /**
     * No custom view is inflated; the builder's own message display is used.
     */
    public static YxAlertDialog.Builder createSimpleDialog(Context context, String message) {
        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(context);
        builder.setMessage(message);
        return builder;
    }

    public static YxAlertDialog.Builder createSimpleDialogRes(Context context, @StringRes int message) {
        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(context);
        builder.setMessageRes(message);
        return builder;
    }

    /**
     * 格式化单位
     */
    public static String formatFileSize(long size) {
        // Bytes are divided by 1048576 to two decimals, rounding up, and only results above 1 are
        // shown as MB; otherwise the size is recomputed in KB. For example, 1572864 gives "1.5MB".
        // 512000 gives 0.49 MB, so it becomes "500.0KB". Exactly 1048576 gives 1.0, which is not
        // above 1, so it shows "1024.0KB".
        BigDecimal bitDecimal = new BigDecimal(size);
        BigDecimal mbkiDecimal = new BigDecimal(1024 * 1024);
        BigDecimal kbkiDecimal = new BigDecimal(1024);
        float fileSize = bitDecimal.divide(mbkiDecimal, 2, BigDecimal.ROUND_UP).floatValue();
        if (fileSize > 1) {
            return fileSize + "MB";
        } else {
            fileSize = bitDecimal.divide(kbkiDecimal, 2, BigDecimal.ROUND_UP).floatValue();
            return fileSize + "KB";
        }

    }

    /**
     * 底部两个按钮的弹窗
     */
    public static YxBottomDialog.Builder createBottomButtonsDialog(Context context, View.OnClickListener paramOnClickListener1,
                                                                   View.OnClickListener paramOnClickListener2) {
        // The first listener goes to btn_pop_1 and the second to btn_pop_2.
        YxBottomDialog.Builder builder = new YxBottomDialog.Builder(context);
        View cmmv = LayoutInflater.from(context).inflate(R.layout.alert_dialog_bottom_b, null);
        cmmv.findViewById(R.id.btn_pop_1).setOnClickListener(paramOnClickListener1);
        cmmv.findViewById(R.id.btn_pop_2).setOnClickListener(paramOnClickListener2);
        builder.setCustomView(cmmv);
        return builder;
    }


    /**
     * 底部列表弹窗，列表最多显示7项的高度
     */
    public static YxBottomDialog.Builder createBottomListDialog(Context mContext, RecyclerView.Adapter adapter, OnBottomClickListener clickListener,String title) {
        // The adapter is attached before limitRecyclerViewHeight measures a sample row, and the
        // builder's own bottom layout is hidden because this view supplies its own close and
        // confirm controls.
        YxBottomDialog.Builder builder = new YxBottomDialog.Builder(mContext);
        View cmmv = LayoutInflater.from(mContext).inflate(R.layout.alert_dialog_bottom_d, null);

        RecyclerView recyclerViewBottom = (RecyclerView) cmmv.findViewById(R.id.rv);
        recyclerViewBottom.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerViewBottom.setAdapter(adapter);

        TextView tv_title = (TextView) cmmv.findViewById(R.id.title_tv);
        tv_title.setText(title);

        View iv_close = cmmv.findViewById(R.id.close_iv);
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onCloseClick();
                }
            }
        });

        View tv_sure = cmmv.findViewById(R.id.sure_tv);
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(clickListener != null){
                    clickListener.onSureClick();
                }
            }
        });
        limitRecyclerViewHeight(recyclerViewBottom, adapter);
        builder.setCustomView(cmmv);
        builder.setHideBottomLayout(true);
        return builder;
    }



    private static void limitRecyclerViewHeight(RecyclerView recyclerViewBottom, RecyclerView.Adapter adapter) {
        // Height is one measured row times the item count capped at 7, so longer lists scroll; 10
        // items with 48 px rows give 336 px, and 3 items give 144 px. Only a row of view type 0 is
        // measured, so every row is taken to have that height, and an empty adapter gives height
        // 0.
        int num = 7;
        int number = adapter.getItemCount() > num ? num : adapter.getItemCount();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(recyclerViewBottom,0);
        // measure(0, 0) passes UNSPECIFIED specs of size 0, letting the row take its natural size.
        holder.itemView.measure(0, 0);
        int height = holder.itemView.getMeasuredHeight();
        int recyclerViewHeight = number * height;
        ViewGroup.LayoutParams para = recyclerViewBottom.getLayoutParams();
        para.height = recyclerViewHeight;
        recyclerViewBottom.setLayoutParams(para);
    }




    /**
     * Shows the read, unavailable and not-composed counts with their sum as the total; for example
     * 5, 2 and 3 show a total of 10.
     */
    public static void showProgressInfoDialog(Context context,int hasRead,int unavailable,int notCompose) {
        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_alert_progress_info, null);
        TextView tv_hasRead = (TextView) inflate.findViewById(R.id.tv_has_read);
        TextView tv_unavailable = (TextView) inflate.findViewById(R.id.tv_unavailable);
        TextView tv_notCompose = (TextView) inflate.findViewById(R.id.tv_notcompose);
        TextView tv_allPaper = (TextView) inflate.findViewById(R.id.tv_all_paper);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.close_dialog_iv);
        // Appending "" turns each int into text; passed alone, setText would treat the int as a
        // string resource id.
        tv_hasRead.setText(hasRead+"");
        tv_unavailable.setText(unavailable+"");
        tv_notCompose.setText(notCompose+"");
        tv_allPaper.setText(""+(hasRead+unavailable+notCompose));
        // The dialog is created before the close listener is set so the listener can capture it
        // and dismiss it.
        YxAlertDialog dialogClassList = builder
                .setCustomView(inflate).create();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogClassList.dismiss();
            }
        });
        dialogClassList.show();
    }

    /**
     * Shows at once and returns nothing; the close icon, wired after show, dismisses the dialog
     * only while it is showing.
     */
    public static void showBottomTipDialog(Context context) {
        YxBottomDialog.Builder builder = new YxBottomDialog.Builder(context);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_alert_bottom_tip, null);
        ImageView iv_close = (ImageView) inflate.findViewById(R.id.close_dialog_iv);
        builder
                .setCustomView(inflate);
        YxBottomDialog dialogClassList = builder.create();
        dialogClassList.show();
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dialogClassList.isShowing()) {
                    dialogClassList.dismiss();
                }
            }
        });
    }

    /**
     * Lays out class names three per row, capped at a maximum height from resources so long lists
     * scroll, then shows the dialog and returns it so the caller can dismiss it later.
     */
    public static YxBottomDialog showClassListDialog(Context context,final List<String> classes) {

        YxBottomDialog.Builder builder = new YxBottomDialog.Builder(context);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_bottom_classes_list,null);
        MaxHeightRecyclerView rvClasses = view.findViewById(R.id.rv_classes);
        rvClasses.setLayoutManager(new GridLayoutManager(context,3));
        rvClasses.setMaxHeight(context.getResources().getDimensionPixelSize(R.dimen.select_school_max_height));
        rvClasses.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View view = LayoutInflater.from(context).inflate(R.layout.item_class_name,viewGroup,false);
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public int getItemCount() {
                // Reads the list on every call, so classes must not be null, and later changes
                // appear only after the adapter is notified.
                return classes.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
                TextView tvClassName = holder.itemView.findViewById(R.id.tv_class_name);
                // Rows whose layout lacks tv_class_name are left blank instead of failing.
                if(tvClassName!=null){
                    tvClassName.setText(classes.get(i));
                }
            }
        });

        ImageView ivClose = view.findViewById(R.id.iv_close);
        builder.setCustomView(view);
        final YxBottomDialog dialog = builder.create();
        // If the layout has no iv_close view, no close handler is attached.
        if (ivClose!=null) {
            ivClose.setOnClickListener(v -> {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            });
        }
        dialog.show();
        return dialog;
    }
}

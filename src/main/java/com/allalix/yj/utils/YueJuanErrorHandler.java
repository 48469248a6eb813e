/*
 * Turns marking-server results into user feedback for an activity that is held only weakly, so
 * each UI call first checks that the activity still exists. handleResult maps the result's YJ code
 * to one of four outcomes: a resource-based alert, a direct listener callback, a toast, or a toast
 * followed by closing the activity. Alerts built by showAlertDialog pass their code to the
 * registered OnAlertClickListener on confirm or cancel, except for CODE_ALERT_DISMISS. The
 * listener field is read at click time and when code 3010 is handled, so it must be set by then.
 */
package com.allalix.yj.utils;

import android.app.Activity;
import android.view.View;

import com.allalix.common.base.BaseActivity;
import com.allalix.common.view.YxAlertDialog;
import com.allalix.hfs.repositories.YxHttpResult;
import com.allalix.utils.LogUtils;
import com.allalix.utils.ToastUtils;
import com.allalix.yj.R;

import java.lang.ref.WeakReference;

public class YueJuanErrorHandler {

    public static final int CODE_ALERT_DISMISS = -1000;
    public static final int CODE_ALERT_HIDE = -1001;
    private WeakReference<Activity> activityRef;
    private OnAlertClickListener clickListener;

    public YueJuanErrorHandler(BaseActivity mActivity) {
        this.activityRef = new WeakReference<>(mActivity);
    }

    public void setClickListener(OnAlertClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void handleResult(YxHttpResult result) {
        if (result == null)
            return;

        // Codes 3026 and 3027 both open the dialog under code 3026, so the listener only sees 3026
        // for either; 3002 and 3022 pass the received code through.
        switch (result.getYJCode()) {
            case 3026:    //任务重阅
            case 3027:
                showDialogWithRes(3026, R.string.dialog_tip, R.string.operation_task_chong_yue);
                break;
            case 3011:    //任务被锁定
                showDialogWithRes(3011, R.string.dialog_tip, R.string.operation_task_been_locked);
                break;
            case 3014:    //图片被回收
                showDialogWithRes(result.getYJCode(), R.string.dialog_tip, R.string.operation_task_been_recyled);
                break;
            case 3018:    //任务已结束
                showDialogWithRes(result.getYJCode(), R.string.dialog_tip, R.string.operation_task_finished);
                break;
            case 3016:    //分数不合法
                showDialogWithRes(result.getYJCode(), R.string.dialog_tip, R.string.operation_task_score_error);
                break;
            case 3002:    //暂停阅卷
            case 3022:
                showDialogWithRes(result.getYJCode(), R.string.dialog_tip, R.string.block_list_yuejuan_pause_1);
                break;
            // 3010 shows no dialog and goes straight to onConfirm; with no listener set, nothing
            // happens.
            case 3010:
                if (clickListener != null)
                    clickListener.onConfirm(3010);
                break;

            // 3040 shows the server message and then closes the activity.
            case 3040:
                if (activityRef.get() != null) {
                    ToastUtils.showShort(activityRef.get(), result.getMessage());
                    activityRef.get().finish();
                }

                break;

            // Code 1 and every unlisted code only toast the server message.
            case 1:
            default:
                if (activityRef.get() != null)
                    ToastUtils.showShort(activityRef.get(), result.getMessage());
                break;
        }
    }

    /**
     * Both this method and showDialogWithRes pass false for both cancel flags, so only the buttons
     * are left to close the alert.
     */
    public void showDialog(int code, String title, String message) {
        Activity activity = activityRef.get();
        if (activity == null)
            return;

        showAlertDialog(code, title, message, false, false);
    }

    public void showDialogWithRes(int code, int title, int message) {
        Activity activity = activityRef.get();
        if (activity == null)
            return;

        // title and message are string resource ids, resolved against the activity that is still
        // alive.
        String titleStr = activity.getResources().getString(title);
        String messageStr = activity.getResources().getString(message);
        showAlertDialog(code, titleStr, messageStr, false, false);
    }

    public void showAlertDialog(int code, String title, String message, boolean cancelable, boolean canceledOnTouchOutside) {
        Activity activity = activityRef.get();
        if (activity == null)
            return;

        YxAlertDialog.Builder builder = new YxAlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCanceledOnTouchOutside(canceledOnTouchOutside);
        builder.setCancelable(cancelable);
        // For CODE_ALERT_DISMISS the confirm button reports nothing; every other code goes to
        // onConfirm.
        builder.setPositiveButtonRes(R.string.sure, (dialogInterface, i) -> {
            if (code == CODE_ALERT_DISMISS)
                return;

            if (clickListener != null)
                clickListener.onConfirm(code);
        });
        builder.setNegativeButtonRes(R.string.cancel, ((dialogInterface, i) -> {
            // For CODE_ALERT_DISMISS, cancel dismisses the alert itself with no callback; other
            // codes go to onCancel.
            if (code == CODE_ALERT_DISMISS) {
                dialogInterface.dismiss();
                return;
            }

            if (clickListener != null)
                clickListener.onCancel(code);
        }));
        YxAlertDialog alertDialog = builder.create();
        alertDialog.getButton(1).setVisibility(View.GONE);

        // If show() fails, the exception is logged at verbose level instead of being thrown to the
        // caller.
        try {
            alertDialog.show();
        } catch (Exception e) {
            LogUtils.verbose(YueJuanErrorHandler.class.getSimpleName(), e);
        }
    }

    public interface OnAlertClickListener {
        void onConfirm(int errorCode);

        void onCancel(int errorCode);
    }
}

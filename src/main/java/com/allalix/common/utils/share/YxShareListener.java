/*
 * Reports Umeng share lifecycle events as short toasts on the given context and logs each one with
 * the platform name. Errors on WEIXIN, WEIXIN_CIRCLE, QZONE and QQ get a separate toast when the
 * error message contains the error-code text 2008. Every other error gets the generic error toast.
 */
package com.allalix.common.utils.share;

import android.content.Context;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.allalix.utils.LogUtils;
import com.allalix.utils.ToastUtils;

public class YxShareListener implements UMShareListener {

    private static final String TAG = "YxShareListener";

    private Context context;

    public YxShareListener(Context context) {
        this.context = context;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        ToastUtils.showShort(context, "开始分享");
        LogUtils.info(TAG, "分享开始了 ==== " + share_media.toString());
    }

    @Override
    public void onResult(SHARE_MEDIA share_media) {
        ToastUtils.showShort(context, "分享成功");
        LogUtils.info(TAG, "分享成功了 ==== " + share_media.toString());
    }

    @Override
    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
        // Only these four platforms are checked for the 2008 error-code text; any other platform
        // goes straight to the generic error toast.
        if (share_media != SHARE_MEDIA.WEIXIN && share_media != SHARE_MEDIA.WEIXIN_CIRCLE
                && share_media != SHARE_MEDIA.QZONE && share_media != SHARE_MEDIA.QQ) {
            ToastUtils.showShort(context, "分享错误");
        } else {
            // A null throwable or null message falls through to the generic toast instead of
            // throwing.
            if (throwable != null && throwable.getMessage() != null
                    && throwable.getMessage().contains("错误码：2008")) {
                ToastUtils.showShort(context, "没有安装应用");
            } else{
                ToastUtils.showShort(context, "分享错误");
            }
        }
        // A null message is logged as the text "null"; share_media must be non-null because
        // toString is called on it.
        String message = throwable == null ? null : throwable.getMessage();
        LogUtils.info(TAG, "分享出错了 ==== " + share_media.toString() + "，ErrorMessage == " + message);
    }

    @Override
    public void onCancel(SHARE_MEDIA share_media) {
        ToastUtils.showShort(context, "取消分享");
        LogUtils.info(TAG, "分享被取消了 ==== " + share_media.toString());
    }
}

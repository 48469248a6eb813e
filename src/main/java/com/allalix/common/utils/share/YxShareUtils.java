/*
 * Coordinates sharing from an Activity. It shows a platform-picker dialog backed by ShareAdapter,
 * keeps the content to share in fields, and dispatches to one platform in shareTo. WEIXIN and
 * WEIXIN_CIRCLE go through WxShareHelper directly, while QQ, QZONE and SINA build an Umeng
 * ShareAction with per-platform content rules and the YxShareListener callback. The platform
 * picked in the dialog is kept in media, and setShareContent later shares to that stored platform,
 * so a pick or setMedia must come before it; shareContentTo takes the platform as an argument
 * instead.
 */
package com.allalix.common.utils.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.webkit.WebView;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.allalix.common.R;
import com.allalix.common.utils.CaptureUtils;
import com.allalix.social.YxShareDialog;
import com.allalix.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 分享统一管理工具类
 **/
public class YxShareUtils {

    /**
     * Created in the constructor for the activity. The five-argument setShareContent replaces it
     * only with a non-null listener.
     */
    private YxShareListener listener;

    /**
     * Receives the platform the user tapped in the dialog.
     */
    public interface ShareClickCallBack {
        void onShare(SHARE_MEDIA share_media);
    }

    /**
     * May be a Bitmap, File, String, Integer resource id or byte array. toUMImage converts each of
     * these kinds, and any other object falls back to its toString value.
     */
    private Object image;
    private Activity activity;
    private String text;
    private String title;
    private String url;
    /**
     * prefix is appended after the text in applyGenericContent. Both fields are set by the
     * screenshot and byte-array share methods.
     */
    private String prefix, extra;
    private YxShareDialog dialog;

    /**
     * Last platform picked in the dialog or set by setMedia; setShareContent shares to it.
     */
    private SHARE_MEDIA media;

    public YxShareUtils(Activity activity) {
        this.activity = activity;
        listener = new YxShareListener(this.activity);
    }

    private ArrayList<SHARE_MEDIA> getAllPlatforms() {
        // A new list is built on each call, and its order is the order handed to the adapter.
        ArrayList<SHARE_MEDIA> shares = new ArrayList<>();
        shares.add(SHARE_MEDIA.WEIXIN);
        shares.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        shares.add(SHARE_MEDIA.SINA);
        shares.add(SHARE_MEDIA.QQ);
        shares.add(SHARE_MEDIA.QZONE);
        return shares;
    }

    public void showShareDialog(ShareClickCallBack callBack, List<SHARE_MEDIA> shares) {
        // Passes no cancel-button listener.
        showShareDialog(callBack, shares, null);
    }

    /**
     * 显示所有平台
     */
    public void showAllPlatformDialog(ShareClickCallBack callBack) {
        showShareDialog(callBack, getAllPlatforms());
    }

    /**
     * 显示微信和QQ
     */
    public void showWeixinQqDialog(ShareClickCallBack callBack) {
        showShareDialog(callBack, getWeixinAndQqPlatforms());
    }

    /**
     * QQ和新浪
     */
    private ArrayList<SHARE_MEDIA> getQqAndSinaPlatforms() {
        ArrayList<SHARE_MEDIA> shares = new ArrayList<>();
        shares.add(SHARE_MEDIA.QQ);
        shares.add(SHARE_MEDIA.QZONE);
        shares.add(SHARE_MEDIA.SINA);
        return shares;
    }

    /**
     * QQ和微信
     */
    private ArrayList<SHARE_MEDIA> getWeixinAndQqPlatforms() {
        ArrayList<SHARE_MEDIA> shares = new ArrayList<>();
        shares.add(SHARE_MEDIA.WEIXIN);
        shares.add(SHARE_MEDIA.WEIXIN_CIRCLE);
        shares.add(SHARE_MEDIA.QQ);
        return shares;
    }

    /**
     * 显示分享的平台dialog
     */
    public void showShareDialog(ShareClickCallBack callBack, List<SHARE_MEDIA>
            shares, DialogInterface.OnClickListener cancel) {
        // A picker still showing from an earlier call is dismissed first, so each instance has at
        // most one open picker.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (activity != null) {
            YxShareDialog.Builder builder = new YxShareDialog.Builder(activity);
            ShareAdapter shareAdapter = new ShareAdapter(activity);
            shareAdapter.setItems(shares);
            builder.setDismissOnTapOutside(true)
                    .setCancelClickListener(cancel)
                    .setAdapter(shareAdapter);
            // On tap, the chosen platform is stored in media before the callback runs, so a
            // callback that calls setShareContent shares to that platform; the dialog is dismissed
            // afterwards. The null check runs only when an item is tapped, not when the dialog is
            // shown.
            shareAdapter.setOnItemClickListener((view, pos) -> {
                if (callBack == null) {
                    throw new IllegalArgumentException("this ShareClickCallBack not be empty");
                }
                media = shareAdapter.getRawItem(pos);
                callBack.onShare(media);
                dialog.dismiss();
            });
            // dialog is assigned before any tap can occur, so the dismiss in the listener above
            // refers to this dialog.
            dialog = builder.create();

            // Showing is skipped for a finishing activity, but the dialog is still created and
            // kept in the field.
            if (!activity.isFinishing()) {
                dialog.show();
            }
        }
    }


    /**
     * WEIXIN uses the chat scene and WEIXIN_CIRCLE the timeline scene of WxShareHelper, sending a
     * web page when url is non-empty and an image otherwise. QQ, SINA and QZONE set the platform
     * and content on a ShareAction. share_media must be non-null, because a switch on a null enum
     * throws NullPointerException.
     */
    public void shareTo(SHARE_MEDIA share_media) {
        ShareAction shareAction = new ShareAction(activity);
        switch (share_media) {
            case WEIXIN:
            case WEIXIN_CIRCLE:
                WxShareHelper helper = new WxShareHelper().setScene(share_media == SHARE_MEDIA
                        .WEIXIN ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req
                        .WXSceneTimeline);
                if (!TextUtils.isEmpty(url)) {
                    helper.shareWebpage(activity, url, title, text, image);
                } else {
                    helper.shareImage(activity, image);
                }
                break;
            case QQ:
                shareAction.setPlatform(SHARE_MEDIA.QQ);
                applyQqContent(shareAction);
                break;
            case SINA:
                // When the com.sina.weibo package is absent, a toast is shown and the method
                // returns before the ShareAction is shared.
                if (isAppInstalled(activity, "com.sina.weibo")) {
                    shareAction.setPlatform(SHARE_MEDIA.SINA);
                    applyGenericContent(shareAction);
                } else {
                    ToastUtils.showShort(activity, "请安装微博客户端后再尝试分享");
                    return;
                }
                break;
            case QZONE:
                shareAction.setPlatform(SHARE_MEDIA.QZONE);
                applyQzoneContent(shareAction);
                break;
        }
        if (listener != null) {
            shareAction.setCallback(listener);
        }
        shareAction.share();
    }

    /**
     * With a url, shares text as plain text plus a UMWeb carrying the title and text. Its
     * thumbnail is the image, or the app icon when there is no image. Without a url but with an
     * image, it shares the image with the title, using a second conversion of the same image as
     * its thumbnail.
     */
    public void applyDefaultContent(ShareAction shareAction) {
        if (!TextUtils.isEmpty(text)) {
            shareAction.withText(text);
        }
        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            if (!TextUtils.isEmpty(title)) {
                web.setTitle(title);
            }
            if (image != null) {
                web.setThumb(toUMImage());
            } else {
                web.setThumb(new UMImage(activity, R.drawable.share_app_icon));
            }

            if (!TextUtils.isEmpty(text)) {
                web.setDescription(text);
            }
            shareAction.withMedia(web);
        } else if (image != null) {
            UMImage umImage = toUMImage();
            if (!TextUtils.isEmpty(title)) {
                umImage.setTitle(title);
            }
            umImage.setThumb(toUMImage());
            shareAction.withMedia(umImage);
        }
    }

    /**
     * Follows applyDefaultContent when url is set; in the image-only case it sets no title and
     * uses the app icon as the thumbnail.
     */
    private void applyQqContent(ShareAction shareAction) {
        if (!TextUtils.isEmpty(text)) {
            shareAction.withText(text);
        }
        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            if (!TextUtils.isEmpty(title)) {
                web.setTitle(title);
            }
            if (image != null) {
                web.setThumb(toUMImage());
            } else {
                web.setThumb(new UMImage(activity, R.drawable.share_app_icon));
            }

            if (!TextUtils.isEmpty(text)) {
                web.setDescription(text);
            }
            shareAction.withMedia(web);
        } else if (image != null) {
            UMImage umImage = toUMImage();
            umImage.setThumb(new UMImage(activity, R.drawable.share_app_icon));
            shareAction.withMedia(umImage);
        }
    }


    /**
     * 显示QQ和新浪微博
     */
    public void showQqSinaDialog(ShareClickCallBack callBack) {
        showShareDialog(callBack, getQqAndSinaPlatforms());
    }


    public void setShareContent(String text, String title, final Object image, String url, YxShareListener listener) {
        // A null listener keeps the current one.
        if (listener != null) {
            this.listener = listener;
        }
        setShareContent(text, title, image, url);
    }

    /**
     * Shares to the stored media, so a platform must already have been picked in the dialog or set
     * with setMedia; if media is still null, the switch in shareTo throws.
     */
    public void setShareContent(String text, String title, final Object image, String url) {
        this.text = text;
        this.title = title;
        this.image = image;
        this.url = url;
        shareTo(media);
    }

    /**
     * 通用分享
     */
    public void applyGenericContent(ShareAction shareAction) {
        String finalText = TextUtils.isEmpty(text) ? "" : text;
        if (!TextUtils.isEmpty(prefix)) {
            finalText += prefix;
        }
        finalText += "@。";
        if (!TextUtils.isEmpty(url)) {
            finalText += url;
        }
        if (!TextUtils.isEmpty(finalText)) {
            shareAction.withText(finalText);
        }

        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            if (!TextUtils.isEmpty(title)) {
                web.setTitle(title);
            }
            web.setThumb(new UMImage(activity, R.drawable.share_app_icon));

            if (!TextUtils.isEmpty(finalText)) {
                web.setDescription(finalText);
            }
            shareAction.withMedia(web);
        }

        if (image != null) {
            UMImage umImage = toUMImage();
            if (!TextUtils.isEmpty(title)) {
                umImage.setTitle(title);
            }
            umImage.setThumb(new UMImage(activity, R.drawable.share_app_icon));
            shareAction.withMedia(umImage);
        }
    }


    /**
     * Takes the platform directly and leaves the stored media unchanged, unlike setShareContent.
     */
    public void shareContentTo(String text, String title, final Object image, String url, SHARE_MEDIA share_media) {
        this.text = text;
        this.title = title;
        this.image = image;
        this.url = url;
        shareTo(share_media);
    }


    /**
     * QQ空间分换
     */
    public void applyQzoneContent(ShareAction shareAction) {
        if (!TextUtils.isEmpty(text)) {
            shareAction.withText(text);
        }
        if (!TextUtils.isEmpty(url)) {
            UMWeb web = new UMWeb(url);
            if (!TextUtils.isEmpty(title)) {
                web.setTitle(title);
            }
            if (image != null) {
                web.setThumb(toUMImage());
            } else {
                web.setThumb(new UMImage(activity, R.drawable.share_app_icon));
            }

            if (!TextUtils.isEmpty(text)) {
                web.setDescription(text);
            }
            shareAction.withMedia(web);
        } else if (image != null) {
            UMImage umImage = toUMImage();
            if (!TextUtils.isEmpty(title)) {
                umImage.setTitle(title);
            }
            umImage.setThumb(new UMImage(activity, R.drawable.share_app_icon));
            shareAction.withMedia(umImage);
        }
    }

    /**
     * 分享webView截图
     */
    public void shareWebView(String prefix, String extra, WebView webView) {
        this.prefix = prefix;
        this.extra = extra;
        setShareContent("", "", CaptureUtils.captureWebView2(webView), "");
    }

    /**
     * 分享RecyclerView截图
     */
    public void shareRecyclerView(String prefix, String extra, RecyclerView recyclerView) {
        this.prefix = prefix;
        this.extra = extra;
        setShareContent("", "", CaptureUtils.captureRecyclerView(recyclerView), "");
    }

    /**
     * Sets the platform that the next setShareContent or screenshot share goes to, and returns the
     * same instance for chaining.
     */
    public YxShareUtils setMedia(SHARE_MEDIA media) {
        this.media = media;
        return this;
    }

    /**
     * 分享图片字节数据
     */
    public void shareImageBytes(String prefix, String extra, byte[] bytes) {
        this.prefix = prefix;
        this.extra = extra;
        setShareContent("", "", bytes, "");
    }

    /**
     * 转换成UMImage对象
     */
    public UMImage toUMImage() {
        UMImage umImage;
        if (image instanceof Bitmap) {
            umImage = new UMImage(activity, (Bitmap) image);
        } else if (image instanceof File) {
            umImage = new UMImage(activity, (File) image);
        } else if (image instanceof String) {
            umImage = new UMImage(activity, (String) image);
        } else if (image instanceof Integer) {
            umImage = new UMImage(activity, ((Integer) image).intValue());
        } else if (image instanceof byte[]) {
            umImage = new UMImage(activity, (byte[]) image);
        } else {
            umImage = new UMImage(activity, image.toString());
        }
        return umImage;
    }

    /**
     * 判断应用是否安装
     */
    public boolean isAppInstalled(Context context, String packageName) {
        if (packageName == null || "".equals(packageName))
            return false;
        try {
            context.getPackageManager().getApplicationInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Compares index with enum ordinals. QQ's ordinal gives QQ, and every other value, including
     * WEIXIN's ordinal, gives WEIXIN.
     */
    public SHARE_MEDIA mediaFromIndex(int index) {
        if (index == SHARE_MEDIA.QQ.ordinal()) {
            return SHARE_MEDIA.QQ;
        } else if (index == SHARE_MEDIA.WEIXIN.ordinal()) {
            return SHARE_MEDIA.WEIXIN;
        } else {
            return SHARE_MEDIA.WEIXIN;
        }
    }

}

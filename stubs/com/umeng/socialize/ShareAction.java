// Stand-in for the UMeng share SDK (com.umeng.socialize), which no registry serves: only the members the app calls.
// Sharing ends in the other app (QQ, Qzone, Weibo), which is not here: share() records what was shared and calls the
// callback as the returning app would (onStart, then onResult on the main thread).
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ShareAction {

    private static final String TAG = "ShareAction";
    private static final List<ShareAction> shared = Collections.synchronizedList(new ArrayList<ShareAction>());

    private final Activity activity;
    private SHARE_MEDIA platform;
    private String text;
    private Object media;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.media = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener callback) {
        this.callback = callback;
        return this;
    }

    public void share() {
        if (platform == null) {
            // nothing to share to (e.g. WeChat, which the app sends through the WeChat SDK itself)
            return;
        }
        shared.add(this);
        Log.d(TAG, "share to " + platform + ": " + text + " " + media);
        if (callback != null) {
            final UMShareListener listener = callback;
            listener.onStart(platform);
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onResult(platform);
                }
            });
        }
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public String getText() {
        return text;
    }

    /** The UMWeb or UMImage shared, or null. */
    public Object getMedia() {
        return media;
    }

    /** The shares made so far, oldest first. */
    public static List<ShareAction> getSharedActions() {
        synchronized (shared) {
            return new ArrayList<>(shared);
        }
    }
}

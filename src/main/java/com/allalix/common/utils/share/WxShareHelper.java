/*
 * Sends web-page links and images to WeChat through its open SDK, turning a thumbnail given as a
 * URL string, a Bitmap or a drawable resource id into PNG bytes for the message. The SDK handle is
 * created lazily on the first share call from the app-wide WeChat app id. The chosen scene, a chat
 * session by default or the timeline, is copied into every request. For web pages a string
 * thumbnail is fetched asynchronously with Glide and sent from its callback, so the call returns
 * before sending; other inputs load synchronously, and the bundled app icon is used when loading
 * fails.
 */
package com.allalix.common.utils.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.allalix.common.CommonApp;
import com.allalix.common.R;
import com.allalix.common.utils.GlideUtil;

import java.io.ByteArrayOutputStream;

public class WxShareHelper {

    /**
     * Created on the first shareWebpage or shareImage call and reused by later calls on the same
     * helper.
     */
    private IWXAPI api;
    /**
     * Defaults to a one-to-one chat; setScene replaces it, and every later request from the same
     * instance uses the new value.
     */
    private int scene = SendMessageToWX.Req.WXSceneSession;
    /**
     * Edge length in pixels. Every thumbnail sent is scaled to 150 by 150 regardless of its aspect
     * ratio.
     */
    private static final int THUMB_SIZE = 150;

    /**
     * A String is loaded through GlideUtil.loadBitmapSync at 150 by 150, and a Bitmap is passed
     * through createScaledBitmap at its own width and height. Anything else is cast to an Integer
     * resource id, decoded and scaled to 150 by 150. Any exception, such as a ClassCastException
     * for another type or a NullPointerException for null, returns null, so callers can fall back
     * to the app icon.
     */
    private static Bitmap loadThumbnail(Context context, Object thumbnail) {
        try {
            Bitmap thumbsNailBitmap;
            if (thumbnail instanceof String) {
                String thumbStr = (String) thumbnail;
                thumbsNailBitmap = GlideUtil.loadBitmapSync(context, thumbStr, THUMB_SIZE,
                        THUMB_SIZE);
            } else if (thumbnail instanceof Bitmap) {
                Bitmap thumbBitmap = (Bitmap) thumbnail;
                thumbsNailBitmap = Bitmap.createScaledBitmap(thumbBitmap, thumbBitmap.getWidth(),
                        thumbBitmap.getHeight(), true);
            } else {
                Bitmap thumbBitmap = BitmapFactory.decodeResource(
                        context.getResources(), (int) thumbnail);
                thumbsNailBitmap = Bitmap.createScaledBitmap(thumbBitmap, THUMB_SIZE, THUMB_SIZE, true);
            }
            return thumbsNailBitmap;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the helper so the scene can be chained onto construction, as shareTo does.
     */
    public WxShareHelper setScene(int scene) {
        this.scene = scene;
        return this;
    }

    /**
     * Uses empty strings for a null or empty title or detail, scales thumb to 150 by 150, encodes
     * it as PNG and sends the request on the current scene. api must already exist, which the
     * public share methods ensure before calling here.
     */
    private void sendWebpage(String webPageUrl, String title, String detail, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = webPageUrl;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = TextUtils.isEmpty(title) ? "" : title;
        msg.description = TextUtils.isEmpty(detail) ? "" : detail;
        Bitmap thumbsNailBitmap = Bitmap.createScaledBitmap(thumb, THUMB_SIZE, THUMB_SIZE, true);
        msg.thumbData = toPngBytes(thumbsNailBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction id is the type plus the current milliseconds; at 1000 ms it would be
        // "webpage1000".
        req.transaction = createTransaction("webpage");
        req.message = msg;
        req.scene = this.scene;
        api.sendReq(req);
    }

    /**
     * A String thumbnail is treated as an image URL for Glide, and the message is sent later from
     * the load callback. On failure the bundled app icon is loaded and sent instead. Any other
     * thumbnail goes through loadThumbnail synchronously, falling back to the app icon when that
     * returns null.
     */
    public void shareWebpage(final Context context, final String webPageUrl, final String title,
                             final String detail, Object thumbnail) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, CommonApp.getInstance().getWxAppId(), false);
        }
        if (thumbnail instanceof String) {
            Glide.with(context)
                .asBitmap()
                .load(thumbnail)
                .into(new
                    SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap thumbnail,
                                      @Nullable Transition<? super Bitmap> transition) {
                            sendWebpage(webPageUrl, title, detail, thumbnail);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Bitmap errorBitmap = loadThumbnail(context, R.drawable
                                    .share_app_icon);
                            sendWebpage(webPageUrl, title, detail, errorBitmap);
                            // Recycled only after sendWebpage returns, because scaling and PNG
                            // encoding inside that call read from this bitmap.
                            errorBitmap.recycle();
                        }
                    });
        } else {
            Bitmap bitmap = loadThumbnail(context, thumbnail);
            if (bitmap == null) {
                bitmap = loadThumbnail(context, R.drawable.share_app_icon);
            }
            sendWebpage(webPageUrl, title, detail, bitmap);
            bitmap.recycle();
        }
    }

    /**
     * Resolves image through loadThumbnail, using the app icon when that returns null. The bitmap
     * is wrapped in a WXImageObject as the message body, and a 150 by 150 copy is attached as PNG
     * thumbnail data.
     */
    public void shareImage(Context context, Object image) {
        if (api == null) {
            api = WXAPIFactory.createWXAPI(context, CommonApp.getInstance().getWxAppId(), false);
        }
        Bitmap bitmap = loadThumbnail(context, image);
        if (bitmap == null) {
            bitmap = loadThumbnail(context, R.drawable.share_app_icon);
        }
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        Bitmap thumbsNailBitmap = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE,
                true);
        // Recycling comes after both the WXImageObject and the scaled thumbnail have been built
        // from the bitmap.
        bitmap.recycle();
        msg.thumbData = toPngBytes(thumbsNailBitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = createTransaction("img");
        req.message = msg;
        req.scene = this.scene;
        api.sendReq(req);
    }

    /**
     * Appends the millisecond clock to type, or uses the clock alone when type is null; "img" at
     * 1234 ms gives "img1234". Two calls with the same type in the same millisecond produce the
     * same id.
     */
    private String createTransaction(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type +
                System.currentTimeMillis();
    }

    /**
     * Quality 100 has no effect for PNG, which is lossless. A failure while closing the in-memory
     * stream is only printed, and the bytes are still returned.
     */
    private static byte[] toPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] result = byteArrayOutputStream.toByteArray();
        try {
            byteArrayOutputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}

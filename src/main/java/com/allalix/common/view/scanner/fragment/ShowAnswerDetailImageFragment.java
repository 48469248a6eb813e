/*
 * Page fragment for answer-detail images, which come in two payload shapes. With a Remark as data,
 * the url payload is a flat list and each page loads its own url with marks. Those marks are
 * either the MarkInfoNew entries whose index matches the page, or the getRemark data when no
 * remark2 list exists. The first page also gets the score painted on unless the view is shielded.
 * Without a Remark, the payload is a list of url lists, and the page loads the whole inner list
 * for its index with no marks.
 */
package com.allalix.common.view.scanner.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.allalix.common.utils.GlideUtil;
import com.allalix.common.view.scanner.ImageInfo;
import com.allalix.hfs.repositories.teacher.entities.MarkInfoNew;
import com.allalix.hfs.repositories.teacher.entities.Remark;
import com.allalix.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ShowAnswerDetailImageFragment extends ImageScannerFragment {
    private Remark remark;
    private List<String> urls = new ArrayList<>();


    public static ShowAnswerDetailImageFragment newInstance(ImageInfo imageInfo,
                                                            int position, boolean isShield) {
        ShowAnswerDetailImageFragment fragment = new ShowAnswerDetailImageFragment();
        fragment.setImageArguments(imageInfo, position, isShield);
        return fragment;
    }

    @Override
    protected void resetVisibilityFlags() {
        remark = (Remark) imageInfo.getData();
        if (remark != null) {
            urls = (List<String>) imageInfo.getUrl();
            // LoadImageListener is used only in this branch, so the score overlay never appears
            // for the Remark-less shape.
            loadRemarkImage(position, remark, getContext2(), urls.get(position), mIv, new LoadImageListener(position, mIv, true));
        } else {
            // The activity wraps the urls in a one-element list in this case, so page 0 picks up
            // all of them.
            urls = ((List<List<String>>) imageInfo.getUrl()).get(position);
            addDisposable(GlideUtil.loadMarkedBitmap(getContext2(), mIv, urls, null, new OnLoadBitmapListener(mIv, true), isShield));
        }
    }

    private void loadRemarkImage(int position, Remark remark, Context context, String url,
                                 ImageView imageView, RequestListener<Bitmap> listener) {
        // A non-null remark2 list takes precedence over getRemark.
        if (remark.getRemark2() != null) {
            List<String> imgUrls = new ArrayList<>();
            imgUrls.add(url);
            List<MarkInfoNew> remarks = new ArrayList<>();
            if (remark.getRemark2() != null) {
                // Keeps only the marks for this page; e.g. entries with indexes 0, 1 and 0 on page
                // 0 keep the first and third.
                for (MarkInfoNew markInfoNew : remark.getRemark2()) {
                    if (markInfoNew.getI() == position) {
                        remarks.add(markInfoNew);
                    }
                }
            }
            GlideUtil.loadMarkedBitmap(context, imageView, imgUrls, remarks, listener, isShield);
        } else {
            // Used when remark2 is null.
            GlideUtil.loadMarkPaper(context, remark.getRemark(), url, imageView, listener, true);
        }
    }

    /**
     * Adds a score caption to the loaded bitmap before the base listener installs the save
     * handler.
     */
    class LoadImageListener extends OnLoadBitmapListener<Bitmap>{
        private int position;

        public LoadImageListener(int position,View view,boolean showToastOnFail) {
            super(view,showToastOnFail);
            this.position = position;
        }

        @Override
        public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
            return super.onLoadFailed(e,model,target,isFirstResource);
        }

        @Override
        public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource,
                                boolean isFirstResource) {
            // Draw the score onto the first image unless it is shielded
            if (!isShield && position == 0) {
                // Draws in place on the loaded bitmap, so the caption also ends up in a saved
                // copy. The text is the formatted getScore and getManfen values, each followed by
                // 分 and joined by a slash, painted in red with its baseline at (10, 100).
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                paint.setStrokeWidth(5);
                paint.setTextSize(50);
                paint.setColor(Color.parseColor("#ff0000"));
                Canvas canvas = new Canvas(bitmap);
                String text = CommonUtils.formatNumber(remark.getScore()) + "分/" + CommonUtils.formatNumber(remark.getManfen()) + "分";
                // These override the width and size set above; text is drawn with width 8 and size
                // 80.
                paint.setStrokeWidth(8);
                paint.setTextSize(80);
                canvas.drawText(text, 10, 100, paint);
            }
            return super.onResourceReady(bitmap, model, target, dataSource, isFirstResource);
        }
    }
}

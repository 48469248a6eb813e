/*
 * Overlays one SmartBlankView per fill-blank point on a container supplied by PaperView and keeps
 * the views aligned as the paper image moves or zooms. Each view's state change is reported to the
 * hosting YueJuanActivity. bind must run first, since it fetches the container and context and
 * registers this object for image-move callbacks. fillBlanks creates the views from each point's
 * image coordinates, scaled by getMoreScale and shifted by the display rect and by the heights of
 * earlier pages. onImageMove repeats that placement, pairing blankViews and fillBlankPoints by
 * index.
 */
package com.allalix.yj.operation.fillblank;

import android.content.Context;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.yj.homepage.YueJuanActivity;
import com.allalix.yj.operation.PaperImageConfig;
import com.allalix.yj.view.SmartBlankView;
import com.allalix.yj.view.photoview.PaperView;

import java.util.ArrayList;
import java.util.List;

public class SmartFillBlankHelper implements PaperView.OnImageMoveListener, SmartBlankView.OnSmartBlankViewClickListener {
    private RelativeLayout container;
    private PaperView paperView;

    private List<SmartBlankView> blankViews;
    private List<YueJuanTask.FillBlankPoint> fillBlankPoints;

    private Context context;
    /**
     * Point types that switch the blank views into math mode.
     */
    private String[] blankTypes = {"mathBlank"};
    private boolean mathMode = false;

    /**
     * mathMode ends true only when type matches an entry in blankTypes. A null or empty type gives
     * false.
     */
    public void bind(PaperView paperView, String type) {
        this.paperView = paperView;
        for (int i = 0; i < blankTypes.length; i++) {
            if (TextUtils.isEmpty(type)) {
                mathMode = false;
            } else {
                mathMode = blankTypes[i].equals(type) ? true : false;
            }
            if (mathMode) {
                break;
            }
        }
        context = this.paperView.getContext();
        container = this.paperView.getSmartFillBlankContainer();
        this.paperView.setSmartFillBlankOnImageMoveListener(this);
    }

    void showContainer() {
        if (container != null) {
            container.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Applies a 15 px threshold to the image's top-left corner. If the image starts more than 15
     * below the top, the container spans the image width and the full height. Otherwise, if it
     * starts more than 15 from the left, the container spans the full width and the image height.
     * Otherwise it matches the image rectangle exactly. The cast requires FrameLayout params on
     * the container.
     */
    private void layoutContainer(RectF bounds) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) container.getLayoutParams();
        if (bounds.top > 15.0F) {
            layoutParams.width = Math.round(bounds.width());
            layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.leftMargin = Math.round(bounds.left);
            layoutParams.topMargin = 0;
        } else if (bounds.left > 15.0F) {
            layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
            layoutParams.height = Math.round(bounds.height());
            layoutParams.leftMargin = 0;
            layoutParams.topMargin = Math.round(bounds.top);
        } else {
            layoutParams.width = Math.round(bounds.width());
            layoutParams.height = Math.round(bounds.height());
            layoutParams.leftMargin = Math.round(bounds.left);
            layoutParams.topMargin = Math.round(bounds.top);
        }
        container.setLayoutParams(layoutParams);
    }

    void fillBlanks(List<YueJuanTask.FillBlankPoint> points, boolean disableAnswer,boolean disableClick) {
        // Null or empty input returns and leaves any previous views in place.
        if (points == null || points.isEmpty()) {
            return;
        }
        this.fillBlankPoints = points;
        if (blankViews == null) {
            blankViews = new ArrayList<>();
        } else {
            blankViews.clear();
        }

        // Earlier views are removed before the new ones are added.
        container.removeAllViews();
        RectF imageRect = paperView.getDisplayRect();
        List<PaperImageConfig> paperList = paperView.getImageConfigList();
        float scale = this.paperView.getMoreScale();
        // The font size is fitted once, to the box of the point with the longest answer, and then
        // applied to every view so all blanks share one text size.
        int index = findLongestAnswerIndex(points);
        String longestText = points.get(index).getAI().getAnswer();
        float textSize = 0;

        for (int i = 0; i < points.size(); i++) {
            YueJuanTask.FillBlankPoint point = points.get(i);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (point.getAI().getW() * scale),
                    (int) (point.getAI().getH() * scale));
            int left = (int) (imageRect.left + point.getAI().getX() * scale);
            int top = (int) (imageRect.top + point.getAI().getY() * scale);

            // Each earlier page adds its bitmap height. For a point on page index 2, with pages
            // 1000 and 1200 high at scale 0.5, top grows by 1100. Pages absent from the config
            // list add nothing.
            for (int j = 0; j < point.getAI().getIndex(); j++) {
                if (paperList != null && j < paperList.size()) {
                    top += paperList.get(j).getBitmapHeight() * scale;
                }
            }

            params.setMargins(left, top, 0, 0);

            SmartBlankView view = new SmartBlankView(context);
            view.bindPoint(point, disableAnswer,disableClick, mathMode);
            view.setScale(paperView.getScale());

            // A textSize of 0 marks that no fit has been done yet.
            if (textSize == 0) {
                textSize = view.fitTextSize((int) (points.get(index).getAI().getW() * scale),
                        (int) (points.get(index).getAI().getH() * scale), longestText);
            }

            view.setDefaultTextSize(textSize);

            view.setKey(point.getKey());
            view.setOnStateChangeListener(this);
            container.addView(view, params);
            blankViews.add(view);
        }
    }


    /**
     * Returns the first point with the strictly longest non-null answer, so ties keep the earlier
     * index. If no point has an answer, it returns 0.
     */
    private int findLongestAnswerIndex(List<YueJuanTask.FillBlankPoint> fillBlankPoints) {
        int index = 0;

        if (fillBlankPoints != null && fillBlankPoints.size() > 0) {
            String longestText = "";
            for (int i = 0; i < fillBlankPoints.size(); i++) {
                YueJuanTask.FillBlankPoint point = fillBlankPoints.get(i);
                if (point != null && point.getAI() != null
                        && point.getAI().getAnswer() != null && point.getAI().getAnswer().length() > longestText.length()) {
                    longestText = point.getAI().getAnswer();
                    index = i;
                }
            }
        }

        return index;
    }

    void hideContainer() {
        if (container != null) {
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Relayout happens only once blanks exist.
     */
    @Override
    public void onImageRectChanged(RectF rectF) {
        if(blankViews != null && blankViews.size() > 0) {
            layoutContainer(rectF);
        }
    }

    /**
     * The container is laid out before the checks, so it follows the image even when no blanks are
     * shown.
     */
    @Override
    public void onImageMove(float dx, float dy, float orgX, float orgY, RectF orgRect, RectF nowRect, float imageW, float imageH) {
        layoutContainer(nowRect);
        if(fillBlankPoints == null || fillBlankPoints.size() <= 0) {
            return;
        }

        if(blankViews == null || blankViews.size() <= 0) {
            return;
        }

        RectF imageRect = paperView.getDisplayRect();
        List<PaperImageConfig> paperList = paperView.getImageConfigList();
        float scale = this.paperView.getMoreScale();
        for(int i = 0 ; i < fillBlankPoints.size() ; i++) {
            SmartBlankView view = blankViews.get(i);
            YueJuanTask.FillBlankPoint point = fillBlankPoints.get(i);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            int left = 0;
            int top = 0;
            // The display rect's left and top are added only when positive. At 0 or below, the
            // point's scaled coordinate is used on its own.
            if(imageRect.left > 0) { // 偏移
                left = (int) (imageRect.left + point.getAI().getX() * scale);
            } else {
                left = (int) (point.getAI().getX() * scale);
            }
            if(imageRect.top > 0) {
                top = (int) (imageRect.top + point.getAI().getY() * scale);
            } else {
                top = (int) (point.getAI().getY() * scale);
            }

            for(int j = 0 ; j < point.getAI().getIndex() ; j++) {
                if (paperList != null && j < paperList.size()) {
                    top +=  paperList.get(j).getBitmapHeight() * scale;
                }
            }

            params.leftMargin = left;
            params.topMargin = top;
            // Size is recomputed from the current scale along with position.
            int height = (int) (point.getAI().getH() * scale);
            int width  = (int) (point.getAI().getW() * scale);
            params.height =  height;
            params.width = width;
            // Both the view and its text get the current display scale.
            view.setScale(paperView.getScale());
            view.setScaleTextView(paperView.getScale());
            view.setLayoutParams(params);
        }
    }

    void updateBlankState(BlockInfoPoint blockInfoPoint) {
        if (blockInfoPoint == null) {
            return;
        }

        if(blankViews == null || blankViews.size() <= 0) {
            return;
        }

        // Every view with a matching key is updated; the state is true when the point equals the
        // block's score.
        for (SmartBlankView blankView : blankViews) {
            if(blankView.getKey().equals(blockInfoPoint.getKey())) {
                blankView.setViewState(blockInfoPoint.getPoint() == blockInfoPoint.getScore());
            }
        }
    }

    @Override
    public void onStateChanged(String key, boolean flag) {
        // Ignored unless the context is a YueJuanActivity.
        if (context != null && context instanceof YueJuanActivity) {
            ((YueJuanActivity) context).markPoint(key, flag);
        }
    }
}

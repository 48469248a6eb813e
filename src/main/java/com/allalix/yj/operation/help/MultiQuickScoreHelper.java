/*
 * Builds one ScrollScoreView per score point inside the PaperView's multi-score container and
 * keeps those views lined up with the paper image as it is set, moved or scaled. setPaperView has
 * to come first: it sets the context, the item sizes and the container, registers this object as
 * the image listener and builds the views that the later setters work on. A view is placed either
 * from pointPositions, given in image coordinates and scaled by the paper's getMoreScale, or, when
 * there are none, in a grid of columns counted from the container's right edge. Computed
 * LayoutParams are stored by index in the shared MultiQuickScoreViewLocationManager map, and score
 * changes on changeable points are passed to YueJuanActivity.
 */
package com.allalix.yj.operation.help;

import android.content.Context;
import android.graphics.RectF;
import android.util.TypedValue;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.hfs.repositories.yuejuan.entities.BlockInfoPoint;
import com.allalix.hfs.repositories.yuejuan.entities.YueJuanTask;
import com.allalix.utils.CommonUtils;
import com.allalix.utils.ScreenUtils;
import com.allalix.yj.YjApp;
import com.allalix.yj.homepage.YueJuanActivity;
import com.allalix.yj.operation.MultiQuickScoreViewLocationManager;
import com.allalix.yj.view.ScrollScoreView;
import com.allalix.yj.view.photoview.PaperView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 多分点Helper
 */

public class MultiQuickScoreHelper extends AbstractQuickScoreHelper implements PaperView.OnImageMoveListener,
        ScrollScoreView.OnScoreUpdateListener, PaperView.OnSetPaperImageListener, ScrollScoreView.OnViewMoveListener {

    private static final String tag = "MultiQuickScoreHelper";

    /**
     * Taken from paperView.getMultiScoreContainer() in setPaperView and null until then, so the
     * layout and visibility methods depend on that call.
     */
    private RelativeLayout container;
    /**
     * One view per point, where index i matches pointPositions and blockInfoPoints; null until
     * buildViews runs, and cleared and refilled on a later build.
     */
    private List<ScrollScoreView> scoreViews;
    //压暗View实际高宽（单位：px）
    private static int itemHeight = 125;
    /**
     * These sizes are static, so setPaperView overwrites the px defaults for every instance, and
     * all instances use the values set last.
     */
    private static int itemWidth = 214;
    private static int itemSpacing = 30;
    /**
     * Loop bound for buildViews and refreshPositions: pointPositions (when not empty) and
     * blockInfoPoints must hold at least this many entries, or get(i) throws.
     */
    private int pointCount; // 需要压暗的点
    private Context context;
    /**
     * Px shift for anchored views: each view is drawn offset px above the point and offset px
     * right of the point's right edge.
     */
    private int offset = 20;
    private List<BlockInfoPoint> blockInfoPoints;
    private List<YueJuanTask.PointPosition> pointPositions;
    /**
     * Written only by setCurrentScores, which keeps a reference to the caller's list.
     */
    private List<Float> currentScores;

    /**
     * Places the existing views again whenever the paper's rect list changes;
     * getRectListRefreshListener hands it out, and this class does not register it itself.
     */
    private PaperView.RectListRefreshListener rectListRefreshListener = new PaperView.RectListRefreshListener() {
        @Override
        public void onRectListRefresh(List<RectF> rectFList) {
            refreshPositions();
        }
    };

    /**
     * Only stores the arguments; no view exists until setPaperView calls buildViews.
     */
    public MultiQuickScoreHelper(int pointCount,
                                 List<YueJuanTask.PointPosition> pointPositions,
                                 List<BlockInfoPoint> blockInfoPoints) {
        this.pointCount = pointCount;
        this.pointPositions = pointPositions;
        this.blockInfoPoints = blockInfoPoints;
    }

    /**
     * Sizes the container to the image's on-screen bounds. If top is above 15 px the container
     * takes the image width and the full height; otherwise, if left is above 15 px, it takes the
     * full width and the image height; otherwise both size and offset follow the image. Example:
     * bound (0, 100, 720, 1100) gives width 720, MATCH_PARENT height and both margins 0. The cast
     * requires the container to sit in a FrameLayout.
     */
    private void layoutContainer(RectF realImageBound) {
        // 修改container的大小以及位置
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) container.getLayoutParams();
        if (realImageBound.top > 15) {
            params.width = Math.round(realImageBound.width());
            params.height = FrameLayout.LayoutParams.MATCH_PARENT;
            params.leftMargin = Math.round(realImageBound.left);
            params.topMargin = 0;
        } else if (realImageBound.left > 15) {
            params.width = FrameLayout.LayoutParams.MATCH_PARENT;
            params.height = Math.round(realImageBound.height());
            params.leftMargin = 0;
            params.topMargin = Math.round(realImageBound.top);
        } else {
            params.width = Math.round(realImageBound.width());
            params.height = Math.round(realImageBound.height());
            params.leftMargin = Math.round(realImageBound.left);
            params.topMargin = Math.round(realImageBound.top);
        }
        container.setLayoutParams(params);
    }

    /**
     * Top margin of the grid in px: 30 dp (50 dp on large screens) in landscape, or 38 dp (66 dp)
     * in portrait; at density 2, 38 dp gives 76 px. context must already be set by setPaperView.
     */
    private int getItemMargin() {
        int margin;
        if (CommonSp.isYueJuanLandscape()) {
            if (YjApp.getInstance().isLargeScreen()) {
                margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                        context.getResources().getDisplayMetrics());
            } else {
                margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30,
                        context.getResources().getDisplayMetrics());
            }
        } else {
            if (YjApp.getInstance().isLargeScreen()) {
                margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 66,
                        context.getResources().getDisplayMetrics());;
            } else {
                margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 38,
                        context.getResources().getDisplayMetrics());
            }
        }

        return margin;
    }

    /**
     * Empties the container and creates every view again, so scores and moves held by the old
     * views are lost.
     */
    private void buildViews() {

        if (scoreViews == null) {
            scoreViews = new ArrayList<>();
        } else {
            scoreViews.clear();
        }

        container.removeAllViews();

        int columnCount;

        // Number of views per grid column: 4 in landscape and 6 in portrait; only the grid branch
        // uses it.
        if (CommonSp.isYueJuanLandscape()) {
            columnCount = 4;
        } else {
            columnCount = 6;
        }

        int spacing = getItemMargin();

        // This is the shared map from index to LayoutParams; its entries are used only when it
        // holds exactly one per point.
        Map<Integer, RelativeLayout.LayoutParams> pointCount = MultiQuickScoreViewLocationManager.getInstance().getLayoutParamsMap();

        // With positions, each view is anchored near the top-right corner of its point; both inner
        // branches compute the same margins and write fresh params for index i into the map.
        if (pointPositions != null && !pointPositions.isEmpty()) {
            for (int i = 0; i < this.pointCount; i++) {
                YueJuanTask.PointPosition position = pointPositions.get(i);
                RelativeLayout.LayoutParams params;
                if (pointCount != null && pointCount.size() > 0 && pointCount.size() == this.pointCount) {
                    RectF rectF;
                    // With no paper or no rect yet, rectF stays null and no vertical shift by the
                    // image's top is added.
                    if (this.paperView == null ||
                            this.paperView.getRectList() == null || this.paperView.getRectList().size() <= 0) {
                        rectF = null;
                    } else {
                        rectF = this.paperView.getRectList().get(0);
                    }
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // These locals hide the static fields only inside this block; the
                    // setViewHeight and setViewWidth calls further down read the static fields.
                    int itemHeight = ScreenUtils.dp2px(container.getContext(), 62.5f);
                    int itemWidth = ScreenUtils.dp2px(container.getContext(), 107f);
                    if (rectF != null && rectF.top > 0) {
                        // Example: y 100, getMoreScale 1.5, rect top 40 and offset 20 give 150 -
                        // 20 + 40 = 170.
                        params.topMargin = (int) (position.getY() * this.paperView.getMoreScale()  - offset + rectF.top);
                    } else {
                        params.topMargin = (int) (position.getY() * this.paperView.getMoreScale()  - offset);
                    }
                    // The point's right edge (x + w) is scaled, then the item width is taken off
                    // and offset added: x 200, w 100, scale 1.5 and width 214 give 450 - 214 + 20
                    // = 256.
                    params.leftMargin = (int) ((position.getX() + position.getW()) * this.paperView.getMoreScale() - itemWidth + offset);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    MultiQuickScoreViewLocationManager.getInstance().putLayoutParams(i, params);
                } else{
                    RectF rectF;
                    if (this.paperView == null ||
                            this.paperView.getRectList() == null || this.paperView.getRectList().size() <= 0) {
                        rectF = null;
                    } else {
                        rectF = this.paperView.getRectList().get(0);
                    }

                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int itemHeight = ScreenUtils.dp2px(container.getContext(), 62.5f);
                    int itemWidth = ScreenUtils.dp2px(container.getContext(), 107f);
                    if (rectF != null && rectF.top > 0) {
                        params.topMargin = (int) (position.getY() * this.paperView.getMoreScale() + rectF.top - offset);
                    } else {
                        params.topMargin = (int) (position.getY() * this.paperView.getMoreScale() - offset);
                    }
                    params.leftMargin = (int) ((position.getX() + position.getW()) * this.paperView.getMoreScale() - itemWidth + offset);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    MultiQuickScoreViewLocationManager.getInstance().putLayoutParams(i, params);

                }

                // In this branch the view stores the point's raw image coordinates, not its screen
                // margins.
                ScrollScoreView scoreView = new ScrollScoreView(context);
                scoreView.setViewX(position.getX());
                scoreView.setViewY(position.getY());
                scoreView.setViewHeight(itemHeight);
                scoreView.setViewWidth(itemWidth);
                scoreView.setOnScoreUpdateListener(this);
                scoreView.setOnViewMoveListener(this);
                // The lock is hidden for points whose score can be changed and shown for all
                // others.
                scoreView.setSoreLockVisible(blockInfoPoints.get(i).isChangePoint() ? View.GONE : View.VISIBLE);
                scoreView.bindBlock(blockInfoPoints.get(i), i);
                container.addView(scoreView, params);
                scoreViews.add(scoreView);
            }
        } else {
            // Without positions, saved params are reused when the map has one per point; otherwise
            // views fill columns from top to bottom, and columns run leftward from the right edge.
            for (int i = 0; i < this.pointCount; i++) {
                RelativeLayout.LayoutParams params;
                if (pointCount != null && pointCount.size() > 0 && pointCount.size() == this.pointCount) {
                    params = pointCount.get(i);
                } else {
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                            RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // Row is i % columnCount and column is i / columnCount: with 6 rows,
                    // itemHeight 125, itemSpacing 30 and margin 76, point 7 sits in row 1 at 155 +
                    // 76 = 231.
                    params.topMargin = i % columnCount * (itemHeight + itemSpacing) + spacing;
                    int itemMargin;
                    if (CommonUtils.isTablet(container.getContext())) {
                        itemMargin = ScreenUtils.dp2px(container.getContext(), 93);
                    } else {
                        itemMargin = ScreenUtils.dp2px(container.getContext(), 87);
                    }
                    // Column 0 sits itemMargin + 2 * itemSpacing in from the right edge, and each
                    // later column moves one itemWidth further left; getWidth() is 0 until the
                    // container has been laid out.
                    params.leftMargin = container.getWidth() - itemMargin - itemSpacing -
                            (itemSpacing + i / columnCount * itemWidth);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    MultiQuickScoreViewLocationManager.getInstance().putLayoutParams(i, params);
                }
                ScrollScoreView scoreView = new ScrollScoreView(context);
                // Here the stored coordinates are the screen margins themselves, which is why
                // onImageMove and onViewMoved handle grid views in their own way.
                scoreView.setViewX(params.leftMargin);
                scoreView.setViewY(params.topMargin);
                scoreView.setViewHeight(itemHeight);
                scoreView.setViewWidth(itemWidth);
                scoreView.setOnScoreUpdateListener(this);
                scoreView.setOnViewMoveListener(this);
                scoreView.setSoreLockVisible(blockInfoPoints.get(i).isChangePoint() ? View.GONE : View.VISIBLE);
                scoreView.bindBlock(blockInfoPoints.get(i), i);
                container.addView(scoreView, params);
                scoreViews.add(scoreView);
            }
        }
    }

    /**
     * Works out anchored params again for the existing views and does nothing in grid mode. It
     * reads getRectList().get(0) and scoreViews.get(i) directly, so the paper must have a rect and
     * buildViews must have made pointCount views.
     */
    private void refreshPositions() {

        if (pointPositions != null && pointPositions.size() > 0) {

            Map<Integer, RelativeLayout.LayoutParams> pointCount = MultiQuickScoreViewLocationManager.getInstance().getLayoutParamsMap();

            boolean landscape = CommonSp.isYueJuanLandscape();

            int spacing = getItemMargin();

            for (int i = 0; i < this.pointCount; i++) {
                YueJuanTask.PointPosition position = pointPositions.get(i);
                RelativeLayout.LayoutParams params;
                if (pointCount != null && pointCount.size() > 0 && pointCount.size() == this.pointCount) {
                    RectF rectF = this.paperView.getRectList().get(0);
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int itemHeight = ScreenUtils.dp2px(container.getContext(), 62.5f);
                    int itemWidth = ScreenUtils.dp2px(container.getContext(), 107f);
                    if (rectF.top > 0) {
                        params.topMargin = (int) (position.getY() * this.paperView.getMoreScale() + rectF.top - offset);
                    } else {
                        params.topMargin = (int) (position.getY() * this.paperView.getMoreScale()- offset);
                    }
                    params.leftMargin = (int) ((position.getX() + position.getW()) * this.paperView.getMoreScale() - itemWidth + offset);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    MultiQuickScoreViewLocationManager.getInstance().putLayoutParams(i, params);
                } else{
                    RectF rectF = this.paperView.getRectList().get(0);
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    int itemHeight = ScreenUtils.dp2px(container.getContext(), 62.5f);
                    int itemWidth = ScreenUtils.dp2px(container.getContext(), 107f);
                    if (rectF.top > 0) {
                        params.topMargin = (int) (position.getY() * this.paperView.getMoreScale() - offset + rectF.top);
                    } else {
                        params.topMargin = (int) (position.getY() * this.paperView.getMoreScale()- offset);
                    }
                    params.leftMargin = (int) ((position.getX() + position.getW()) * this.paperView.getMoreScale() - itemWidth + offset);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    MultiQuickScoreViewLocationManager.getInstance().putLayoutParams(i, params);
                }
                // The existing view is kept; its coordinates are set back to the point, and the
                // new params are applied to it.
                ScrollScoreView scoreView = scoreViews.get(i);
                scoreView.setViewX(position.getX());
                scoreView.setViewY(position.getY());

                // These read the static sizes, not the block-local itemHeight and itemWidth.
                scoreView.setViewHeight(itemHeight);
                scoreView.setViewWidth(itemWidth);
                scoreView.setOnScoreUpdateListener(this);
                scoreView.setOnViewMoveListener(this);
                scoreView.setLayoutParams(params);
            }
        }
    }

    /**
     * Returns the listener that calls refreshPositions; the caller decides where it is registered.
     */
    public PaperView.RectListRefreshListener getRectListRefreshListener() {
        return rectListRefreshListener;
    }

    /**
     * Applied only when there is exactly one score per view, in index order; scoreViews is read
     * without a null check, so buildViews must have run.
     */
    @Override
    public void setInitScores(List<Float> scores) {
        if (scores == null || scores.size() == 0) {
            return;
        } else if (scores.size() != scoreViews.size()) {
            return;
        }

        for (int i = 0; i < scores.size(); i++) {
            scoreViews.get(i).setInitScore(scores.get(i));
        }
    }

    /**
     * Same size rule as setInitScores; the list is stored before the views are updated.
     */
    @Override
    public void setCurrentScores(List<Float> scores) {
        if (scores == null || scores.size() == 0) {
            return;
        } else if (scores.size() != scoreViews.size()) {
            return;
        }
        currentScores = scores;
        for (int i = 0; i<scores.size(); i++) {
            scoreViews.get(i).setCurrentScore(scores.get(i));
        }
    }

    /**
     * Hides the whole container; setPointPositions makes it visible again.
     */
    @Override
    public void hideScoreView() {
        container.setVisibility(View.GONE);
    }

    /**
     * Sets up everything else in this class and then builds the views from the positions passed to
     * the constructor, so it must be called before any other method.
     */
    @Override
    public void setPaperView(PaperView paperView) {
        super.setPaperView(paperView);
        context = paperView.getContext();
        // The item size is 62.5 x 107 dp and the spacing 10 dp; at density 2 that is 125 x 214 px
        // and 20 px.
        itemHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 62.5f,
                context.getResources().getDisplayMetrics());
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 107f,
                context.getResources().getDisplayMetrics());
        itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        container = paperView.getMultiScoreContainer();
        paperView.setOnImageMoveListener(this);
        paperView.setOnSetPaperImageListener(this);
        buildViews();
    }

    /**
     * Does nothing while the PaperView has no display rect.
     */
    @Override
    public void refreshLayout() {
        RectF realImageBound = paperView.getDisplayRect();
        if (realImageBound != null)
            layoutContainer(realImageBound);
    }

    /**
     * Fits the container to the rect of the newly set image.
     */
    @Override
    public void onPaperImageSet(RectF rectF) {
        layoutContainer(rectF);
    }

    /**
     * Passes the step to every view; does nothing before the views exist.
     */
    @Override
    public void setScoreStep2(float step) {
        if (scoreViews != null && scoreViews.size() > 0) {
            for (ScrollScoreView scrollScoreView : scoreViews) {
                scrollScoreView.setScoreStep(step);
            }
        }
    }

    /**
     * Ignored when the list is empty or no views exist yet; otherwise the list needs at least one
     * entry per view, and each view is bound again by index.
     */
    @Override
    public void setBlockPoints(List<BlockInfoPoint> blockInfoPoint) {
        if (blockInfoPoint == null || blockInfoPoint.size() == 0) {
            return;
        } else if (scoreViews == null || scoreViews.size() == 0) {
            return;
        }

        blockInfoPoints = blockInfoPoint;

        for (int i = 0; i < scoreViews.size(); i++) {
            scoreViews.get(i).bindBlock(blockInfoPoint.get(i), i);
        }
    }

    /**
     * Only stores the positions and shows the container; views keep their place until the next
     * refreshPositions or image move.
     */
    @Override
    public void setPointPositions(List<YueJuanTask.PointPosition> pointPositions) {
        this.pointPositions = pointPositions;
        if (container.getVisibility() != View.VISIBLE) {
            container.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Every view takes its full score.
     */
    @Override
    public void resetScores() {
        if (scoreViews != null && scoreViews.size() > 0) {
            for (ScrollScoreView scoreItem : scoreViews) {
                scoreItem.applyFullScore();
            }
        }
    }

    /**
     * Every view is set to zero.
     */
    @Override
    public void updateViews() {
        if (scoreViews != null && scoreViews.size() > 0) {
            for (ScrollScoreView scoreItem : scoreViews) {
                scoreItem.applyZeroScore();
            }
        }
    }

    /**
     * Skipped until views exist, even though it only resizes the container.
     */
    @Override
    public void onImageRectChanged(RectF displayRect) {
        if (scoreViews != null && scoreViews.size() > 0) {
            layoutContainer(displayRect);
        }
    }

    /**
     * Resizes the container to the new bound, places every view again from its stored coordinates
     * and the gesture scale, and writes each view's params back into the shared map.
     */
    @Override
    public void onImageMove(float distanceX, float distanceY, float sw, float scale, RectF bound, RectF oldRect, float pivotX, float pivotY) {
        layoutContainer(bound);
        List<YueJuanTask.PointPosition> positions = pointPositions;
        RectF rectF = null;
        if (this.paperView.getRectList() != null && this.paperView.getRectList().size() > 0) {
            rectF = this.paperView.getRectList().get(0);
        }
        // In grid mode the stored coordinates of a view marked moved are image coordinates, so
        // they are scaled and shifted by the rect origin; coordinates of a view not yet moved are
        // screen margins, shifted only by the rect's left edge and by a negative top.
        if (positions == null || positions.isEmpty()) {
            if (scoreViews != null && scoreViews.size() > 0) {
                for (int i = 0; i < scoreViews.size(); i++) {
                    ScrollScoreView scoreItem = scoreViews.get(i);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scoreItem.getLayoutParams();

                    int width = ScreenUtils.dp2px(scoreItem.getContext(), 107);
                    int height = ScreenUtils.dp2px(scoreItem.getContext(), 62.5f);
                    if (scoreItem.getMoved()) {
                        if (rectF != null && rectF.left > 0) {
                            // Example: viewX 50, scale 2 and rect left 30 give leftMargin 130.
                            params.leftMargin = (int) (scoreItem.getViewX() * scale + rectF.left);
                        } else {
                            params.leftMargin = (int) (scoreItem.getViewX() * scale);
                        }
                        if (rectF != null && rectF.top > 0) {
                            params.topMargin = (int) (scoreItem.getViewY() * scale + rectF.top);
                        } else {
                            params.topMargin = (int) (scoreItem.getViewY() * scale);
                        }
                    } else {
                        if (rectF != null) {
                            params.leftMargin = (int) (scoreItem.getViewX() - rectF.left);
                        } else {
                            params.leftMargin = (int) scoreItem.getViewX();
                        }
                        if (rectF != null && rectF.top < 0) {
                            params.topMargin = (int) (scoreItem.getViewY() - rectF.top);
                        } else {
                            params.topMargin = (int) scoreItem.getViewY();
                        }
                    }

                    // Every view is set to a fixed 107 x 62.5 dp, and that size is stored on the
                    // view as well.
                    params.height = height;
                    params.width = width;
                    scoreItem.setViewWidth(width);
                    scoreItem.setViewHeight(height);
                    scoreItem.setLayoutParams(params);
                    // 更新LayoutParams
                    Map<Integer, RelativeLayout.LayoutParams> pointCount = MultiQuickScoreViewLocationManager.getInstance().getLayoutParamsMap();
                    if (pointCount != null) {
                        pointCount.put(i, params);
                    }
                }
            }
        } else {
            if (scoreViews != null && scoreViews.size() > 0) {

                for (int i = 0; i < scoreViews.size(); i++) {
                    ScrollScoreView scoreItem = scoreViews.get(i);
                    // Assumes pointPositions has at least one entry per view.
                    YueJuanTask.PointPosition position = positions.get(i);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scoreItem.getLayoutParams();


                    int height = ScreenUtils.dp2px(scoreItem.getContext(), 62.5f);
                    int width = ScreenUtils.dp2px(scoreItem.getContext(), 107f);
                    // The stored viewX is in image units, so x plus width is scaled before the
                    // view width is taken off: viewX 200, w 100, scale 1.5, width 214 and offset
                    // 20 give 256.
                    params.leftMargin = (int) (((scoreItem.getViewX() + position.getW()) * scale) - width + offset);
                    if (rectF != null && rectF.top > 0) {
                        params.topMargin = (int) (scoreItem.getViewY() * scale + rectF.top - offset);
                    } else {
                        params.topMargin = (int) (scoreItem.getViewY() * scale  - offset);
                    }

                    scoreItem.setViewWidth(width);
                    scoreItem.setViewHeight(height);

                    params.height = height;
                    params.width = width;
                    scoreItem.setLayoutParams(params);
                    // 更新LayoutParams
                    Map<Integer, RelativeLayout.LayoutParams> pointCount = MultiQuickScoreViewLocationManager.getInstance().getLayoutParamsMap();
                    if (pointCount != null) {
                        pointCount.put(i, params);
                    }
                }
            }
        }



    }

    /**
     * Passed on only for points marked isChangePoint and only when the context is a
     * YueJuanActivity; the view's index is sent as the position.
     */
    @Override
    public void onScoreUpdated(float score, BlockInfoPoint responseInfoPoint, int position) {
        if (context != null && context instanceof YueJuanActivity && responseInfoPoint.isChangePoint()) {
            ((YueJuanActivity) context).setQuickPointScore(score, position);
        }
    }

    /**
     * Updates the dragged view's stored coordinates so that the next onImageMove places it where
     * it was dropped, then saves the params the view reports under its index.
     */
    @Override
    public void onViewMoved(int viewIndex, RelativeLayout.LayoutParams scroolScoreViewLayoutParam, int originDX, int originDY, float scale) {
        ScrollScoreView scoreView = scoreViews.get(viewIndex);
        if (pointPositions != null && pointPositions.size() > 0) {
            // Dividing by scale turns the screen delta into image units: originDY 30 at scale 1.5
            // adds 20.
            float positionY = (scoreView.getViewY() + originDY / scale);
            float positionX = scoreView.getViewX() + originDX / scale;
            scoreView.setViewY(positionY);
            scoreView.setViewX(positionX);
        } else {
            // A grid view not yet marked moved keeps screen coordinates and adds the raw delta; a
            // zero delta turns them, just once, into image coordinates relative to the first rect
            // and marks the view moved, after which deltas are divided by scale.
            if (!scoreView.getMoved()) {
                float positionY = (scoreView.getViewY() + originDY);
                float positionX = (scoreView.getViewX() + originDX);

                scoreView.setViewY((positionY));
                scoreView.setViewX((positionX));
                if (originDY == 0 && originDX == 0) {
                    // 位移为零时，把坐标换算为相对图片原点、去掉缩放后的坐标
                    if (this.paperView != null && this.paperView.getRectList() != null && this.paperView.getRectList().size() > 0) {
                        RectF rectF = this.paperView.getRectList().get(0);
                        // Example: y 340, rect top 40 and getMoreScale 1.5 give (340 - 40) / 1.5 =
                        // 200.
                        positionY = (positionY - rectF.top) / this.paperView.getMoreScale();
                        positionX = (positionX - rectF.left) / this.paperView.getMoreScale();
                        scoreView.setViewY(positionY);
                        scoreView.setViewX(positionX);
                        scoreView.markMoved();
                    }
                }
            } else {
                float positionY = (scoreView.getViewY() + originDY / scale);
                float positionX = scoreView.getViewX() + originDX / scale;
                scoreView.setViewY(positionY);
                scoreView.setViewX(positionX);
            }
        }

        // Saved whichever branch ran, even when the grid conversion was skipped for lack of a
        // rect.
        MultiQuickScoreViewLocationManager.getInstance().putLayoutParams(viewIndex, scroolScoreViewLayoutParam);
    }
}

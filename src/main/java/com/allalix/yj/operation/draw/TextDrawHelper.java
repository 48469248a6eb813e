/*
 * Lays out a HenJi's Text as wrapped lines with StaticLayout, draws it, and records the drawn area
 * back into the Text so its position, size and bounds track the screen. draw scales a stored
 * position and font size by the ratio of the current image size to the reference size held in the
 * Text. drawMulti places the text at fractional offsets inside one of several regions, picked by
 * the HenJi index. One TextPaint is shared across calls, so a size set by one call stays in effect
 * for later ones. The unscaled drawMulti path relies on that size and needs setBounds called
 * first.
 */
package com.allalix.yj.operation.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;

import com.allalix.common.view.tablayout.YxDisplayUtil;
import com.allalix.hfs.cache.sharepreference.CommonSp;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.Text;

import java.util.List;

public class TextDrawHelper implements DrawHelper {
    private TextPaint paint;
    private Context context;
    /**
     * Supplies the wrap width for unscaled drawMulti calls, so it must be set before those calls.
     */
    private RectF bounds;

    public TextDrawHelper(Context context) {
        this.context = context;
        initPaint();
    }

    @Override
    public void setBounds(RectF bounds) {
        this.bounds = bounds;
    }

    private void initPaint() {
        paint = new TextPaint();
        paint.setColor(Color.parseColor("#DE5D44"));
        paint.setAntiAlias(true);
        if(CommonSp.isYueJuanLandscape()){//横屏
            // These sizes are raw pixel values, not sp.
            paint.setTextSize(39f);

        }else {
            paint.setTextSize(29f);
        }
    }

    @Override
    public void draw(Canvas canvas, HenJi henJi, RectF image, float scale) {
        if (canvas == null || henJi == null || image == null) {
            return;
        }

        drawAt(canvas, henJi, image.width(), image.height(), image.left, image.top);
    }

    @Override
    public void drawMulti(Canvas canvas, HenJi henJi, List<RectF> bounds, RectF image, float scale) {
        if (canvas == null || henJi == null || bounds == null) {
            return;
        }

        drawListAt(canvas, henJi, bounds, image.width(), image.height(), image.left, image.top,scale);
    }

    /**
     * The reference size comes from getScaleX and getScaleY. A current width of 1000 over a
     * reference of 500 gives ratioWidth 2, which doubles both the font size and x. As written,
     * getPadY shifts x and getPadX shifts y.
     */
    private void drawAt(Canvas canvas, HenJi henJi, float currentWidth, float currentHeight
            , float left, float top) {
        Text text = (Text) henJi.getData();
        float ratioWidth = currentWidth / text.getScaleX();
        float ratioHeight = currentHeight / text.getScaleY();
        if (henJi.isScaled()) {
            String val = text.getText();
            float x = text.getX();
            float y = text.getY();

            float size = scaledTextSize(context, text.getSize(), ratioWidth);
            // Leaves the shared paint alone when its size already matches.
            if (size != paint.getTextSize()) {
                paint.setTextSize(size);
            }
            StaticLayout layout = new StaticLayout(val, paint, (int) currentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            // width ends as the widest wrapped line; a layout with zero lines leaves it at 0.
            float width = 0;
            int lineCount = layout.getLineCount();
            if (lineCount == 1) {
                width = layout.getLineWidth(0);
            } else if (lineCount > 1) {
                for (int i = 0; i < lineCount; ++i) {
                    if (layout.getLineWidth(i) > width) {
                        width = layout.getLineWidth(i);
                    }
                }
            }
            // Mutates the Text's own Rect in place and truncates each coordinate to int.
            Rect innerBounds = text.getBounds();

            x = x * ratioWidth;
            y = y * ratioHeight;

            x = left - ratioWidth * text.getPadY() + x;
            y = top - ratioHeight * text.getPadX() + y;

            innerBounds.set((int) x, (int) y, (int) width + (int) x, layout.getHeight() + (int) y);

            canvas.save();
            // Recomputes the same offset as x and y in float, so the drawing is not moved by the
            // int truncation applied to innerBounds.
            canvas.translate(left - ratioWidth * text.getPadY() + ratioWidth * text.getX()
                    , top - ratioHeight * text.getPadX() + ratioHeight * text.getY());
            layout.draw(canvas);
            canvas.restore();
        } else {
            String val = text.getText();
            float x = text.getX();
            float y = text.getY();
            // Unscaled text is drawn at its stored pixel position, without adding the image's left
            // and top.
            paint.setTextSize(text.getSize());
            StaticLayout layout = new StaticLayout(val, paint, (int) currentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

            canvas.save();
            canvas.translate(x, y);
            layout.draw(canvas);
            canvas.restore();
        }
    }

    /**
     * Converts the pixel size to sp, multiplies it by the ratio, and converts back to pixels. The
     * int return drops any fraction.
     */
    private int scaledTextSize(Context context, float size, float ratio) {
        float mSize = YxDisplayUtil.pxToSp(context, size);
        float baseSize = mSize * ratio;
        int pxSize = YxDisplayUtil.spToPx(context, baseSize);
        return pxSize;
    }

    /**
     * Null or empty text returns before any paint, size or bounds change.
     */
    private void drawListAt(Canvas canvas, HenJi henJi, List<RectF> bounds, float currentWidth, float currentHeight, float left, float top, float scale) {
        Text text = (Text) henJi.getData();
        String val = text.getText();
        if (TextUtils.isEmpty(val)) {
            return;
        }

        if (henJi.isScaled()) {
            // The computed size is stored into the Text so the unscaled draw path later uses the
            // same value.
            float size = 29 * scale;
            if(CommonSp.isYueJuanLandscape()){//横屏
                size = 39*scale;
            }
            if (size != paint.getTextSize()) {
                paint.setTextSize(size);
            }
            text.setSize(size);

            StaticLayout layout = new StaticLayout(val, paint, (int) currentWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
            float width = 0;
            int lineCount = layout.getLineCount();
            if (lineCount == 1) {
                width = layout.getLineWidth(0);
            } else if (lineCount > 1) {
                for (int i = 0; i < lineCount; ++i) {
                    if (layout.getLineWidth(i) > width) {
                        width = layout.getLineWidth(i);
                    }
                }
            }

            // An index beyond the region list draws nothing and leaves the Text's position
            // untouched.
            if (henJi.getIndex() >= bounds.size()) {
                return;
            }
            RectF rectF = bounds.get(henJi.getIndex());
            // Offsets are fractions of the region: a region at left 0 with width 400 and offsetX
            // 0.5 puts the text at x 200.
            float textX = rectF.left + rectF.width() * text.getOffsetX();
            float textY = rectF.top + rectF.height() * text.getOffsetY();
            text.setX(textX);
            text.setY(textY);
            Rect innerBounds = new Rect((int) text.getX(), (int) text.getY(), (int) (text.getX() + width), (int) (text.getY() + layout.getHeight()));
            // Replaces the Text's bounds with a new Rect built from its position, the widest line
            // and the layout height.
            text.setBounds(innerBounds);

            canvas.save();
            canvas.translate(text.getX(), text.getY());
            layout.draw(canvas);
            canvas.restore();
        } else {
            // Uses whatever size the paint currently holds and the width from setBounds;
            // this.bounds must be non-null here.
            StaticLayout layout = new StaticLayout(val, paint, (int) this.bounds.width(), Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);

            float width = 0;
            int lineCount = layout.getLineCount();
            if (lineCount == 1) {
                width = layout.getLineWidth(0);
            } else if (lineCount > 1) {
                for (int i = 0; i < lineCount; ++i) {
                    if (layout.getLineWidth(i) > width) {
                        width = layout.getLineWidth(i);
                    }
                }
            }

            if (henJi.getIndex() >= bounds.size()) {
                return;
            }
            RectF rectF = bounds.get(henJi.getIndex());
            float textX = rectF.left + rectF.width() * text.getOffsetX();
            float textY = rectF.top + rectF.height() * text.getOffsetY();
            text.setX(textX);
            text.setY(textY);
            Rect innerBounds = new Rect((int) text.getX(), (int) text.getY(), (int) (text.getX() + width), (int) (text.getY() + layout.getHeight()));
            text.setBounds(innerBounds);
            canvas.save();
            canvas.translate(text.getX(), text.getY());
            layout.draw(canvas);
            canvas.restore();
        }
    }
}

/*
 * Draws bitmap marks whose payload is an Icon. draw maps the icon's sheet position into one box,
 * drawMulti places it inside one rectangle of a list picked by the mark's index; both honour the
 * mark's scaled flag by resizing the bitmap by the scale argument. In scaled box mode and in list
 * mode the drawn rectangle is written back into the Icon, and list mode also overwrites its
 * position, so drawing mutates the mark.
 */
package com.allalix.yj.operation.draw;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.Icon;

import java.util.List;

public class IconDrawHelper implements DrawHelper {
    private Paint paint;
    private RectF bounds;

    public IconDrawHelper() {
        initPaint();
    }

    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void setBounds(RectF rectF) {
        this.bounds = rectF;
    }

    @Override
    public void draw(Canvas canvas, HenJi mark, RectF rectF, float scale) {
        if (canvas == null || mark == null || rectF == null) {
            return;
        }
        // The box's size and top-left are passed on so the sheet position can be stretched into
        // it.
        float boxWidth = rectF.width();
        float boxHeight = rectF.height();
        float boxLeft = rectF.left;
        float boxTop = rectF.top;
        drawScaled(canvas, mark, boxWidth, boxHeight,boxLeft,boxTop,scale);
    }

    @Override
    public void drawMulti(Canvas canvas, HenJi mark, List<RectF> rects, RectF rectF,float scale) {
        // rectF is not checked because list drawing places the icon from rects alone.
        if (canvas == null || mark == null || rects == null) {
            return;
        }
        drawInList(canvas, mark, rects,scale);
    }

    /**
     * Centres the bitmap on the mark's position, either mapped into the box when scaled or taken
     * as is when not.
     */
    private void drawScaled(Canvas canvas, HenJi mark, float boxWidth, float boxHeight,float boxLeft,float boxTop,float scale) {
        Icon icon = (Icon) mark.getData();
        Bitmap bitmap = icon.getBitmap();
        if (bitmap == null) {
            return;
        }
        Point point = icon.getPosition();
        // Only this branch updates the icon's rect; the unscaled branch draws at the raw position,
        // ignoring box and offsets, and leaves rect as it was.
        if (mark.isScaled()) {
            float originWidth = icon.getOriginalWidth();
            float originHeight = icon.getOriginalHeight();
            float offsetX = icon.getOffsetX();
            float offsetY = icon.getOffsetY();
            float scaleX = boxWidth / originWidth;
            float scaleY = boxHeight / originHeight;
            // Centre = (point - offset) * box/sheet + box corner, minus half the resized bitmap.
            // E.g. sheet width 400, box width 800 at left 50, offsetX 10, point.x 110: scaleX 2,
            // centre 220 + 30 = 250; a 40-wide bitmap at scale 1.5 is 60 wide, so drawLeft is 220
            // and right 280.
            float drawLeft = point.x * scaleX + (boxLeft - offsetX * scaleX) - bitmap.getWidth() * scale / 2;
            float drawTop = point.y * scaleY + (boxTop - offsetY * scaleY) - bitmap.getHeight() * scale / 2;
            float right = point.x * scaleX + (boxLeft - offsetX * scaleX) + bitmap.getWidth() * scale / 2;
            float bottom = point.y * scaleY + (boxTop - offsetY * scaleY) + bitmap.getHeight() * scale / 2;
            Bitmap scaledBitmap = scaleBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
            if (scaledBitmap != null) {
                canvas.drawBitmap(scaledBitmap,drawLeft,drawTop,paint);
                // Records the drawn area truncated to whole pixels; the icon's rect must already
                // exist.
                icon.getRect().set((int) drawLeft, (int) drawTop, (int) right, (int) bottom);
            }
        } else {
           canvas.drawBitmap(bitmap,point.x - bitmap.getWidth() / 2f,point.y - bitmap.getHeight() / 2f,paint);
        }
    }

    /**
     * Returns a copy of bitmap resized to newWidth by newHeight through a scaling Matrix, or null
     * when the bitmap is null or a side is not positive. The local width holds the bitmap's height
     * and height its width, so scaleWidth is newWidth over the real width and createBitmap
     * receives the real width and height.
     */
    private Bitmap scaleBitmap(Bitmap bitmap, int newWidth, int newHeight) {
        if (bitmap == null) {
            return null;
        } else {
            int width = bitmap.getHeight();
            int height = bitmap.getWidth();
            Matrix matrix = new Matrix();
            float scaleWidth = ((float) newWidth) / height;
            float scaleHeight = ((float) newHeight) / width;
            matrix.postScale(scaleWidth, scaleHeight);
            if (width > 0 && height > 0) {
                Bitmap newx = Bitmap.createBitmap(bitmap, 0, 0, height, width, matrix, false);
                return newx;
            }
            return null;
        }
    }

    /**
     * List mode: the icon's top-left sits at the fraction of the chosen rectangle given by the
     * icon's scaleX and scaleY, and the centre stored in position is that corner plus half the
     * (possibly resized) bitmap. E.g. a rectangle at left 100, width 200 and scaleX 0.25 gives
     * drawLeft 150; a 40-wide bitmap at scale 2 gives centre x 190.
     */
    private void drawInList(Canvas canvas, HenJi mark, List<RectF> rects,float scale) {
        Icon icon = (Icon) mark.getData();
        Bitmap bitmap = icon.getBitmap();
        if (bitmap == null) {
            return;
        }
        float scaleX = icon.getScaleX();
        float scaleY = icon.getScaleY();
        Point point = icon.getPosition();
        if (mark.isScaled()) {
            int index = mark.getIndex();
            // An index at or past the list end draws nothing and leaves position and rect
            // untouched.
            if (index >= rects.size()) {
                return;
            }
            RectF rectF = rects.get(index);
            float drawLeft = rectF.left + rectF.width() * scaleX;
            float drawTop = rectF.top + rectF.height() * scaleY;
            // position is overwritten with the computed centre, so the value held before this call
            // is lost.
            point.x = (int) (drawLeft + bitmap.getWidth() * scale / 2);
            point.y = (int) (drawTop + bitmap.getHeight() * scale / 2);
            Rect r = icon.getRect();
            r.set((int) drawLeft, (int) drawTop, (int) (drawLeft + bitmap.getWidth() * scale), (int) (drawTop + bitmap.getHeight() * scale));

            Bitmap scaledBitmap = scaleBitmap(bitmap, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
            if (scaledBitmap != null) {
                // Drawn from the centre minus half the resized size, which returns to drawLeft and
                // drawTop up to integer truncation.
                canvas.drawBitmap(scaledBitmap,point.x - bitmap.getWidth() * scale / 2,point.y - bitmap.getHeight() * scale / 2,paint);
            }
        } else {
            int index = mark.getIndex();
            // Unscaled list drawing uses the bitmap at its own size; an out-of-range index draws
            // nothing.
            if (index < rects.size()) {
                /**获取小题位置*/
                RectF rectF = rects.get(index);
                float drawLeft = rectF.left + rectF.width() * scaleX;
                float drawTop = rectF.top + rectF.height() * scaleY;
                point.x = (int) drawLeft + bitmap.getWidth() / 2;
                point.y = (int) drawTop + bitmap.getHeight() / 2;
                Rect r = icon.getRect();
                r.set((int) drawLeft, (int) drawTop, (int) drawLeft + bitmap.getWidth(), (int) drawTop + bitmap.getHeight());
                canvas.drawBitmap(bitmap, point.x - bitmap.getWidth() / 2f, point.y - bitmap.getHeight() / 2f, paint);
            }
        }
    }
}

/*
 * Places a half-right icon on a tap, using the same steps as the error mode. onDown prepares a
 * HenJi carrying an Icon centred on the touch and positioned relative to its page. onUp commits it
 * only for a tap with at most 10 pixels of travel. Unlike the error mode, onDown returns true even
 * when it prepares nothing, and a committed HenJi is cleared so that a second onUp cannot commit
 * it again.
 */
package com.allalix.yj.operation.processor;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ViewParent;

import com.allalix.yj.R;
import com.allalix.yj.enu.HenJiType;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.Icon;
import com.allalix.yj.view.photoview.PaperView;

public class HalfRightModeProcessor extends AbstractModeProcessor {

    private Bitmap icon;

    private HenJi currentHenJi;

    private int downX;
    private int downY;

    public HalfRightModeProcessor(PaperView view) {
        super(view);
        icon = BitmapFactory.decodeResource(context.getResources(), R.drawable.operation_icon_half_right);
    }

    @Override
    public boolean onUp(MotionEvent event, ViewParent parent) {
        float x = event.getX();
        float y = event.getY();

        boolean jumpEvent =
                Math.abs((x - downX)) > 10 || Math.abs((y - downY)) > 10;
        if (jumpEvent) {
            currentHenJi = null;
            return false;
        }
        if (currentHenJi != null) {
            commitHenJi(currentHenJi);
            // After clearing, an onUp that follows no new onDown commits nothing.
            currentHenJi = null;
        }

        return true;
    }

    @Override
    public boolean onDown(MotionEvent event, ViewParent parent) {

        // Returning true here still claims the gesture, but no icon is prepared.
        if (rectList == null || rectList.size() == 0) {
            return true;
        }
        int y = (int) event.getY();
        int x = (int) event.getX();
        downX = x;
        downY = y;
        RectF rect = getDisplayRect();
        if (!rect.contains(x, y)) {
            return true;
        }
        float w = icon.getWidth() * paperView.getScale();
        float h = icon.getHeight() * paperView.getScale();
        RectF rectF;
        int index = 0;
        // The icon top's offset from the display top is reduced by the heights of earlier pages
        // and then divided by the page height. Horizontally, page left 50 and width 1000 with x
        // 300 and w 40 give distX = (280-50)/1000 = 0.23.
        float distY = y - h / 2 - rect.top;
        float distX = 0;
        float relY = 0;
        float iconLeft;
        float iconRight;
        float iconTop;
        float iconBottom;
        currentHenJi = new HenJi();
        currentHenJi.setScaled(true);
        currentHenJi.setType(HenJiType.HEN_JI_TYPE_ICON);
        // The first page containing the touch is used. If no page contains it, both relative
        // offsets stay 0.
        for (int i = 0; i < rectList.size(); i++) {
            rectF = rectList.get(i);
            if (rectF.contains(x, y)) {
                index = i;
                iconLeft = x - w / 2;
                distX = (iconLeft - rectF.left) / rectF.width();
                currentHenJi.setIndex(i);
                for (int j = 0; j < index; j++) {
                    distY -= rectList.get(j).height();
                }
                relY = distY / rectF.height();
                break;
            }
        }

        iconLeft = x - w / 2;
        iconRight = x + w / 2;
        iconTop = y - h / 2;
        iconBottom = y + h / 2;
        Rect rt = new Rect((int) iconLeft, (int) iconTop, (int) iconRight, (int) iconBottom);
        Icon iconDraw = new Icon(new Point(x, y), icon, rt, rect.width(), rect.height(),
                rect.left, rect.top);
        iconDraw.setScaleX(distX);
        iconDraw.setScaleY(relY);
        // Here the flag is a fixed 1003 rather than a field value.
        iconDraw.setFlag(1003);
        currentHenJi.setData(iconDraw);
        return true;
    }

    @Override
    public void onMove(MotionEvent event) {
    }

    @Override
    public Path getPath() {
        return null;
    }

    @Override
    public void release() {
        super.release();
        icon = null;
        currentHenJi = null;
    }

}

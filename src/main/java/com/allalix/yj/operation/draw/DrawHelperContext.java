/*
 * Routes a mark to the helper for its type, creating each helper on first use and reusing it
 * afterwards, so Paint setup happens once per type. draw passes the same bounds to setBounds and
 * to the draw call, and sends rects only to drawMulti, chosen by the mark's inList flag.
 */
package com.allalix.yj.operation.draw;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;

import com.allalix.yj.enu.HenJiType;
import com.allalix.yj.operation.HenJi;

import java.util.List;

public class DrawHelperContext {
    /**
     * Null until the first matched type, in which case draw does nothing; a type with no case
     * keeps whichever helper was chosen before.
     */
    private DrawHelper currentHelper;
    private IconDrawHelper iconHelper;
    private TextDrawHelper textHelper;
    private PathDrawHelper pathHelper;
    private ScoreDrawHelper scoreHelper;
    private Context context;

    public DrawHelperContext(Context context) {
        this.context = context;
    }

    public void draw(Canvas canvas, HenJi mark2, RectF bounds, List<RectF> rects,float scale) {
        if (mark2 == null) {
            return;
        }
        HenJiType type = mark2.getType();
        selectHelper(type);
        if (currentHelper != null) {
            currentHelper.setBounds(bounds);
            if (mark2.isInList()) {
                currentHelper.drawMulti(canvas,mark2,rects,bounds,scale);
            } else {
                currentHelper.draw(canvas,mark2,bounds,scale);
            }
        }
    }

    private void selectHelper(HenJiType type) {
        // Switching on a null type throws NullPointerException; the text and score helpers are the
        // ones given the Context.
        switch (type) {
            case HEN_JI_TYPE_ICON:
                if (iconHelper == null) {
                    iconHelper = new IconDrawHelper();
                }
                currentHelper = iconHelper;
                break;
            case HEN_JI_TYPE_TEXT:
                if (textHelper == null) {
                    textHelper = new TextDrawHelper(context);
                }
                currentHelper = textHelper;
                break;
            case HEN_JI_TYPE_PATH:
                if (pathHelper == null) {
                    pathHelper = new PathDrawHelper();
                }
                currentHelper = pathHelper;
                break;
            case HEN_JI_TYPE_SCORE:
                if (scoreHelper == null) {
                    scoreHelper = new ScoreDrawHelper(context);
                }
                currentHelper = scoreHelper;
                break;
        }
    }
}

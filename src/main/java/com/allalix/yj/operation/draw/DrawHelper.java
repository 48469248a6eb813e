/*
 * Drawing contract: DrawHelperContext calls setBounds, then draw for a single box or drawMulti
 * with a rectangle list.
 */
package com.allalix.yj.operation.draw;

import android.graphics.Canvas;
import android.graphics.RectF;

import com.allalix.yj.operation.HenJi;

import java.util.List;

public interface DrawHelper {
    void setBounds(RectF bounds);

    void draw(Canvas canvas, HenJi mark, RectF rectF, float scale);

    void drawMulti(Canvas canvas, HenJi mark, List<RectF> rects, RectF rectF, float scale);
}

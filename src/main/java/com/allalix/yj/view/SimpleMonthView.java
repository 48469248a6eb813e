/*
 * Draws each day cell of a month in the haibin calendar view. Selected days get a circle in the
 * selected paint and scheme days an outlined circle, both sized in onPreviewHook. The day number
 * is drawn in a paint chosen by selection, scheme, today, current month and whether the day is
 * before today.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class SimpleMonthView extends MonthView {

    private int circleRadius;

    public SimpleMonthView(Context context) {
        super(context);
        // Draws this view through a software layer, using the selected paint for that layer.
        setLayerType(View.LAYER_TYPE_SOFTWARE, mSelectedPaint);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, circleRadius, mSelectedPaint);
        return false;
    }

    @Override
    protected void onPreviewHook() {
        // Integer math divides first: cells of 100x78 give 78/5*2 = 30 px. The scheme paint is
        // switched to stroke, so scheme days get a ring.
        circleRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onLoopStart(int x, int y) {

    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, circleRadius, mSchemePaint);
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baseLineY = this.mTextBaseLine + y;
        int cx = x + mItemWidth / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY, mSelectTextPaint);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY, calendar
                    .isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);

        } else {
            // Builds year*10000 + month*100 + day so integer order matches date order, assuming
            // getMonth is 1-based like the MM pattern. Earlier days without a scheme use the
            // other-month paint.
            if (calendar.getYear() * 10000 + calendar.getMonth() * 100 + calendar.getDay() <
                    parseDatePart("yyyyMMdd", new Date())) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY, mOtherMonthTextPaint);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY,
                        calendar.isCurrentDay() ? mCurDayTextPaint : calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }
        }
    }

    /**
     * Formats the date with the given pattern and parses the digits as an int; it runs for each
     * plain cell on each draw.
     */
    private int parseDatePart(String s, Date date) {
        return Integer.parseInt(new SimpleDateFormat(s).format(date));
    }
}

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
        setLayerType(View.LAYER_TYPE_SOFTWARE, i);
    }

    @Override
    protected boolean a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        canvas.drawCircle(x + q / 2, y + p / 2, circleRadius, i);
        return false;
    }

    @Override
    protected void d() {
        circleRadius = Math.min(q, p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void b(int x, int y) {

    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + q / 2, y + p / 2, circleRadius, h);
    }

    @Override
    protected void a(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        float baseLineY = this.r + y;
        int cx = x + q / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY, k);
        } else if (hasScheme) {
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY, calendar
                    .isCurrentDay() ? l : calendar.isCurrentMonth() ? j : c);

        } else {
            if (calendar.getYear() <= parseDatePart("yyyy", new Date()) && calendar.getMonth() <=
                    parseDatePart("MM", new Date()) && calendar.getDay() < parseDatePart("dd", new Date())) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY, c);
            } else {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baseLineY,
                        calendar.isCurrentDay() ? l : calendar.isCurrentMonth() ? b : c);
            }
        }
    }

    private int parseDatePart(String s, Date date) {
        return Integer.parseInt(new SimpleDateFormat(s).format(date));
    }
}

package com.allalix.yj.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.allalix.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 竖向滚轮选择器：上下拖动选择，松手后停在最近的一项
 */
public class WheelView extends View {

    private static final int VISIBLE_ITEMS = 5;

    private final List<String> data = new ArrayList<>();
    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint normalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int selected;
    private float offsetY;
    private float lastY;
    private OnSelectListener selectListener;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        selectedPaint.setColor(Color.parseColor("#333333"));
        selectedPaint.setTextSize(ScreenUtils.dp2px(context, 18));
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        normalPaint.setColor(Color.parseColor("#999999"));
        normalPaint.setTextSize(ScreenUtils.dp2px(context, 15));
        normalPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setData(List<String> list) {
        data.clear();
        if (list != null) {
            data.addAll(list);
        }
        selected = 0;
        offsetY = 0;
        invalidate();
    }

    public String getSelectedText() {
        return selected >= 0 && selected < data.size() ? data.get(selected) : null;
    }

    public void setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
    }

    private float itemHeight() {
        return getHeight() > 0 ? getHeight() / (float) VISIBLE_ITEMS : ScreenUtils.dp2px(getContext(), 36);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data.isEmpty()) {
            return;
        }
        float h = itemHeight();
        float centerY = getHeight() / 2f;
        float x = getWidth() / 2f;
        for (int i = 0; i < data.size(); i++) {
            float y = centerY + (i - selected) * h + offsetY;
            if (y < -h || y > getHeight() + h) {
                continue;
            }
            Paint paint = i == selected ? selectedPaint : normalPaint;
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(data.get(i), x, y - (fm.ascent + fm.descent) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data.isEmpty()) {
            return super.onTouchEvent(event);
        }
        float h = itemHeight();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offsetY += event.getY() - lastY;
                lastY = event.getY();
                while (offsetY > h / 2 && selected > 0) {
                    selected--;
                    offsetY -= h;
                    notifySelecting();
                }
                while (offsetY < -h / 2 && selected < data.size() - 1) {
                    selected++;
                    offsetY += h;
                    notifySelecting();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offsetY = 0;
                invalidate();
                if (selectListener != null) {
                    selectListener.onSelect(selected, data.get(selected));
                }
                break;
            default:
                break;
        }
        return true;
    }

    private void notifySelecting() {
        if (selectListener != null) {
            selectListener.onSelecting(selected, data.get(selected));
        }
    }

    public interface OnSelectListener {
        void onSelect(int id, String text);

        void onSelecting(int id, String text);
    }
}

package com.allalix.yj.operation.processor;

import android.content.Context;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.allalix.yj.enu.HenJiType;
import com.allalix.yj.operation.HenJi;
import com.allalix.yj.operation.Text;
import com.allalix.yj.view.DragTextView;
import com.allalix.yj.view.photoview.PaperView;

/**
 * 文本批注：点击试卷处显示可拖动的文本框，双击文本框输入文字，点确定后把文本作为笔迹提交
 */
public class TextModeProcessor extends AbstractModeProcessor implements DragTextView.OnDragViewClickListener {

    private int downX;
    private int downY;

    public TextModeProcessor(PaperView view) {
        super(view);
    }

    @Override
    public boolean onDown(MotionEvent event, ViewParent parent) {
        downX = (int) event.getX();
        downY = (int) event.getY();
        return rectList != null && rectList.size() > 0;
    }

    @Override
    public boolean onUp(MotionEvent event, ViewParent parent) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        if (Math.abs(x - downX) > 10 || Math.abs(y - downY) > 10) {
            return false;
        }
        DragTextView dragView = paperView.getDragTextView();
        RectF rect = getDisplayRect();
        if (dragView == null || rect == null || !rect.contains(x, y)) {
            return false;
        }
        paperView.updateDragTextViewBounds();
        dragView.setOnDragViewClickListener(this);
        dragView.setVisibility(View.VISIBLE);
        int width = dragView.getWidth();
        int height = dragView.getHeight();
        dragView.setPosition(x, y, x + width, y + height);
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
    public void onSureClick(int left, int top, int right, int bottom) {
        DragTextView dragView = paperView.getDragTextView();
        String value = dragView.getText();
        dragView.setVisibility(View.GONE);
        if (TextUtils.isEmpty(value) || rectList == null) {
            return;
        }
        float x = left + dragView.getTextViewPaddingLeft();
        float y = top + dragView.getTextViewPaddingTop();
        for (int i = 0; i < rectList.size(); i++) {
            RectF rectF = rectList.get(i);
            if (rectF.contains(x, y)) {
                Text text = new Text(value, x, y, new Rect(), dragView.getTextSize());
                text.setOffsetX((x - rectF.left) / rectF.width());
                text.setOffsetY((y - rectF.top) / rectF.height());
                HenJi henJi = new HenJi(text, HenJiType.HEN_JI_TYPE_TEXT, true);
                henJi.setIndex(i);
                commitHenJi(henJi);
                invalidate();
                break;
            }
        }
    }

    @Override
    public void onSingleClick() {
    }

    @Override
    public void onDoubleClick(int left, int top, int right, int bottom) {
        TextView textView = paperView.getDragTextView().getTextView();
        textView.requestFocus();
        InputMethodManager imm = (InputMethodManager) paperView.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(textView, 0);
    }

    @Override
    public void release() {
        if (paperView != null && paperView.getDragTextView() != null) {
            paperView.getDragTextView().setOnDragViewClickListener(null);
        }
        super.release();
    }
}

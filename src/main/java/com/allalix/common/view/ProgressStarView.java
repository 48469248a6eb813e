/*
 * Shows a row of five star images, 4 dp apart, that start gray; setStartNum turns a given number
 * of them yellow, counting from the left.
 */
package com.allalix.common.view;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.allalix.common.R;
import com.allalix.utils.ScreenUtils;

public class ProgressStarView extends LinearLayout {

    /**
     * Read only when the constructor adds the stars; changing it afterwards adds or removes no
     * views.
     */
    private int starCount = 5;

    public ProgressStarView(Context context) {
        this(context, null);
    }

    public ProgressStarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        addStars();
    }

    private ImageView createStarView() {
        ImageView imageView = new ImageView(getContext());
        LinearLayout.LayoutParams layoutParams = new LayoutParams(LayoutParams
                .WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(ScreenUtils.dp2px(getContext(), 4), 0, 0, 0);
        imageView.setLayoutParams(layoutParams);
        imageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable
                .icon_star_gray));
        return imageView;
    }

    private void addStars() {
        for (int i = 0; i < starCount; i++) {
            addView(createStarView());
        }
    }

    /**
     * starNum must lie between 0 and the child count; the first starNum stars turn yellow and the
     * rest gray, so 3 gives three yellow stars followed by two gray ones.
     */
    public void setStartNum(int starNum) {
        for (int i = 0; i < starNum; i++) {
            ImageView child = (ImageView) getChildAt(i);
            child.setImageResource(R.drawable.icon_star_yellow);
        }
        for (int i = starNum; i < getChildCount(); i++) {
            ImageView child = (ImageView) getChildAt(i);
            child.setImageResource(R.drawable.icon_star_gray);
        }
    }
}

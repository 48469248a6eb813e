/*
 * Drives the switch style: the middle area holds two tabs, each made of a container, a text and an
 * indicator icon, and the base left and right parts are hidden. The constructor hands the root
 * view to BaseTitleBar, inflates the middle layout, wires both tab containers to onClick, and then
 * applies XML attributes if any are given. A tap marks its tab as selected by recoloring both
 * texts and showing the indicator only under that tab. It then reports the side to the set
 * OnTitleSwitchListener, or to a logging default when none is set. Setters pass values to
 * BaseTitleBar first and then update both tabs.
 */
package com.allalix.common.view.title;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.allalix.common.R;
import com.allalix.utils.LogUtils;

/**
 * Style D
 * 左:不存在 中:切换型标题 右:不存在
 */

public class DTitleBar extends BaseTitleBar implements View.OnClickListener {
    private FrameLayout leftContainer, rightContainer;
    private TextView leftTextView, rightTextView;
    private ImageView leftIconView, rightIconView;

    private OnTitleSwitchListener switchListener;

    /**
     * Created lazily, on the first tap that finds no listener set.
     */
    private DefaultTitleSwitchListener defaultSwitchListener;


    /**
     * Fallback that only logs which side was chosen, so taps made without a listener still leave a
     * trace.
     */
    private class DefaultTitleSwitchListener implements OnTitleSwitchListener {

        @Override
        public void onSwitchLeft() {
            LogUtils.info("DefaultTitleSwitchListener", "onSwitchLeft");
        }

        @Override
        public void onSwitchRight() {
            LogUtils.info("DefaultTitleSwitchListener", "onSwitchRight");
        }
    }



    /**
     * Reuses the same instance once it has been created.
     */
    private DefaultTitleSwitchListener getDefaultSwitchListener() {
        if(defaultSwitchListener == null) {
            defaultSwitchListener = new DefaultTitleSwitchListener();
        }
        return defaultSwitchListener;
    }
    public DTitleBar(TypedArray typedArray, View view) {
        super(view);
        applyAttributes(typedArray);
    }

    private void applyAttributes(TypedArray typedArray) {
        initViews();
        if (typedArray != null) {
            String leftTitle = typedArray.getString(R.styleable.YxTitleBar_switchLeftText);
            String rightTitle = typedArray.getString(R.styleable.YxTitleBar_switchRightText);
            // -1 means no indicator was given, and bindContent then leaves the layout's own
            // drawable in place.
            int icon = typedArray.getResourceId(R.styleable.YxTitleBar_switchIndicator, -1);
            boolean isDivider = typedArray.getBoolean(R.styleable.YxTitleBar_bottomDivider, true);
            bindContent(leftTitle, rightTitle, icon, isDivider);
        }
    }

    private void initViews() {
        // The tabs sit entirely in the middle layout, so the base side parts are removed from
        // layout with GONE.
        leftLayout.setVisibility(View.GONE);
        rightLayout.setVisibility(View.GONE);

        setMiddleLayout(R.layout.layout_title_middle_d_1);
        leftContainer = middleLayout.findViewById(R.id.left_fl);
        leftTextView = middleLayout.findViewById(R.id.left_tv);
        leftIconView = middleLayout.findViewById(R.id.left_iv);

        rightContainer = middleLayout.findViewById(R.id.right_fl);
        rightTextView = middleLayout.findViewById(R.id.right_tv);
        rightIconView = middleLayout.findViewById(R.id.right_iv);

        leftContainer.setOnClickListener(this);
        rightContainer.setOnClickListener(this);
    }

    /**
     * The selected tab's text gets color b24 and shows its indicator, while the other tab gets b33
     * and loses its indicator. Together with selectRightTab, this leaves exactly one indicator
     * visible after any tap.
     */
    private void selectLeftTab() {
        leftTextView.setTextColor(ResourcesCompat.getColor(leftTextView.getResources(), R.color.b24, null));
        leftIconView.setVisibility(View.VISIBLE);
        rightTextView.setTextColor(ResourcesCompat.getColor(rightTextView.getResources(), R.color.b33, null));
        rightIconView.setVisibility(View.GONE);
    }

    /**
     * Mirror of selectLeftTab, with the two sides swapped.
     */
    private void selectRightTab() {
        rightTextView.setTextColor(ResourcesCompat.getColor(leftTextView.getResources(), R.color.b24, null));
        rightIconView.setVisibility(View.VISIBLE);
        leftTextView.setTextColor(ResourcesCompat.getColor(rightTextView.getResources(), R.color.b33, null));
        leftIconView.setVisibility(View.GONE);
    }

    @Override
    public void setSwitchTitles(int leftTitle, int rightTitle) {
        super.setSwitchTitles(leftTitle, rightTitle);
        leftTextView.setText(leftTitle);
        rightTextView.setText(rightTitle);
    }

    @Override
    public void setIconDrawable(Drawable drawable) {
        super.setIconDrawable(drawable);
        // A null drawable is ignored, so both indicators keep their current image.
        if(drawable == null) return;
        leftIconView.setImageDrawable(drawable);
        rightIconView.setImageDrawable(drawable);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The selection is updated before the listener runs, so the listener already sees the new
        // visual state.
        if (id == R.id.left_fl) {
            selectLeftTab();
            if (switchListener != null) {
                switchListener.onSwitchLeft();
            } else {
                getDefaultSwitchListener().onSwitchLeft();
            }
        } else if (id == R.id.right_fl) {
            selectRightTab();
            if (switchListener != null) {
                switchListener.onSwitchRight();
            } else {
                getDefaultSwitchListener().onSwitchRight();
            }
        }
    }

    private void bindContent(String leftTitle, String rightTitle, int icon, boolean isDivider) {
        // A null or empty label is shown as "--", so the tab keeps a visible placeholder.
        if (TextUtils.isEmpty(leftTitle)) {
            leftTextView.setText("--");
        } else {
            leftTextView.setText(leftTitle);
        }
        if (TextUtils.isEmpty(rightTitle)) {
            rightTextView.setText("--");
        } else {
            rightTextView.setText(rightTitle);
        }
        // One indicator image serves both tabs, and only visibility tells them apart.
        if (icon != -1) {
            leftIconView.setImageResource(icon);
            rightIconView.setImageResource(icon);
        }
        setDividerVisible(isDivider);
    }

    @Override
    public void setSwitchIconRes(int iconRes) {
        super.setSwitchIconRes(iconRes);
        // -1 is the no-icon sentinel and leaves both indicators unchanged.
        if(iconRes == -1) return;
        leftIconView.setImageResource(iconRes);
        rightIconView.setImageResource(iconRes);
    }

    @Override
    public void setSwitchTexts(String leftTitle, String rightTitle) {
        super.setSwitchTexts(leftTitle, rightTitle);
        // Follows the same "--" placeholder rule as bindContent.
        if (TextUtils.isEmpty(leftTitle)) {
            leftTextView.setText("--");
        } else {
            leftTextView.setText(leftTitle);
        }
        if (TextUtils.isEmpty(rightTitle)) {
            rightTextView.setText("--");
        } else {
            rightTextView.setText(rightTitle);
        }
    }


    @Override
    public void setOnTitleSwitchListener(OnTitleSwitchListener switchListener) {
        super.setOnTitleSwitchListener(switchListener);
        // Kept here for onClick. A null value sends later taps back to the logging default.
        this.switchListener = switchListener;
    }
}

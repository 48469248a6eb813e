/*
 * Provides a three-option segmented selector with left, middle and right text items and dividers
 * between them; tapping an item highlights it and reports the choice to a listener. Selection is
 * purely visual state: the view stores no index, so the highlighted item is whichever was last
 * styled by selectLeft or a click. Items can be hidden to leave two or one option, and labels are
 * set from string resources or plain text.
 */
package com.allalix.teacher.subjectanalysis;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.teacher.R;

/**
 * Description: 自定义考试分析分项等单选切换控件
 */
public class CheckItemView  extends LinearLayout implements View.OnClickListener{

    private TextView leftTv;
    private TextView middleTv;
    private TextView rightTv;
    private View leftDivider;
    private View rightDivider;
    /**
     * May be null; every callback site checks for it, so selections made before a listener is set
     * only update the styling.
     */
    private OnItemClickListener listener;

    public CheckItemView(Context context) {
        this(context, null);
    }

    public CheckItemView(Context context,  @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CheckItemView(Context context,  @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }
    private void initView(Context context){
        // Inflates with this as root and attaches, so the child views exist before the
        // findViewById calls below.
        LayoutInflater.from(context).inflate(R.layout.layout_check_item_view,this,true);
        leftTv = findViewById(R.id.left_tv);
        middleTv = findViewById(R.id.middle_tv);
        rightTv = findViewById(R.id.right_tv);
        leftDivider = findViewById(R.id.left_divider);
        rightDivider = findViewById(R.id.right_divider);
        leftTv.setOnClickListener(this);
        middleTv.setOnClickListener(this);
        rightTv.setOnClickListener(this);

    }

    /**
     * Selects the left item from code with the same styling as a tap on it, and also fires
     * onLeftClick, so calling it during setup triggers the listener if one is already set.
     */
    public void selectLeft(){
        leftTv.setBackgroundResource(R.drawable.bg_subject_analysis_left_item);
        leftTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.c01,null));
        // Unselected items lose their background and take the b24 color; the selected one gets its
        // side-specific background and c01.
        middleTv.setBackgroundDrawable(null);
        middleTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.b24,null));
        rightTv.setBackgroundDrawable(null);
        rightTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.b24,null));
        if(listener!=null){
            listener.onLeftClick();
        }
    }

    @Override
    public void onClick(View v) {
        // Each case restyles all three items, so the outcome does not depend on which item was
        // selected before.
        switch (v.getId()){
            case R.id.left_tv:
                leftTv.setBackgroundResource(R.drawable.bg_subject_analysis_left_item);
                leftTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.c01,null));
                middleTv.setBackgroundDrawable(null);
                middleTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.b24,null));
                rightTv.setBackgroundDrawable(null);
                rightTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.b24,null));
                if(listener!=null){
                    listener.onLeftClick();
                }
                break;
            case R.id.middle_tv:
                leftTv.setBackgroundDrawable(null);
                leftTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.b24,null));
                middleTv.setBackgroundResource(R.drawable.bg_subject_analysis_middle_item);
                middleTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.c01,null));
                rightTv.setBackgroundDrawable(null);
                rightTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.b24,null));
                if(listener!=null){
                    listener.onMiddleClick();
                }
                break;
            case R.id.right_tv:
                leftTv.setBackgroundDrawable(null);
                leftTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.b24,null));
                middleTv.setBackgroundDrawable(null);
                middleTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.b24,null));
                rightTv.setBackgroundResource(R.drawable.bg_subject_analysis_right_item);
                rightTv.setTextColor(ResourcesCompat.getColor(getResources(),R.color.c01,null));
                if(listener!=null){
                    listener.onRightClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * These setters take resource ids; the String overloads below take literal text.
     */
    public void setLeftText( @StringRes int leftTextId){
        leftTv.setText(leftTextId);
    }

    public void setMiddleText( @StringRes int middleTextId){
        middleTv.setText(middleTextId);
    }

    public void setRightText( @StringRes int rightTextId){
        rightTv.setText(rightTextId);
    }

    public void setLeftText(String leftText){
        leftTv.setText(leftText);
    }

    public void setMiddleText(String middleText){
        middleTv.setText(middleText);
    }

    public void setRightText(String rightText){
        rightTv.setText(rightText);
    }

    /**
     * Leaves only the left item visible; the dividers keep their visibility.
     */
    public void hideExtraItems(){
        middleTv.setVisibility(GONE);
        rightTv.setVisibility(GONE);
        rightTv.setVisibility(GONE);
    }
    /**
     * Only a count of 2 changes anything: the middle item and the right divider are hidden,
     * leaving left, left divider and right. Any other value leaves all three items as they are.
     */
    public void setItemCount(int itemCount){
        if(itemCount==2){
            middleTv.setVisibility(GONE);
            rightDivider.setVisibility(GONE);
        }
    }

    public interface OnItemClickListener{
        void onLeftClick();
        void onMiddleClick();
        void onRightClick();
    }
    /**
     * Replaces any earlier listener; passing null stops callbacks.
     */
    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}

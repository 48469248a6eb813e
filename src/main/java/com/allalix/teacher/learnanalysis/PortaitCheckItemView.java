/*
 * A row of four tappable text tabs that acts as a single-choice selector. Each tap first restyles
 * all four tabs with the gray background and b25 text, then gives the tapped one the blue
 * background and c01 text and calls the matching listener method, so exactly one tab is
 * highlighted after any tap. Until the first tap the tabs keep whatever styling the inflated
 * layout gives them.
 */
package com.allalix.teacher.learnanalysis;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.teacher.R;

public class PortaitCheckItemView extends LinearLayout implements View.OnClickListener {

    private TextView classAvgTv;
    private TextView avgRankTv;
    private TextView avgStandardTv;
    private TextView beforeTv;
    private OnTabItemClickListener tabItemClickListener;

    /**
     * All constructors chain to the three-argument one, so initViews runs whichever is used.
     */
    public PortaitCheckItemView(Context context) {
        this(context,null);
    }

    public PortaitCheckItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs ,0);
    }

    public PortaitCheckItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context){
        // Attaches the inflated layout to this view, so the tab ids below are found inside it.
        LayoutInflater.from(context).inflate(R.layout.layout_portait_check_item_view,this,true);
        classAvgTv = (TextView) findViewById(R.id.tabPortaitClassAvgTv);
        avgRankTv = (TextView) findViewById(R.id.tabPortaitAvgRankTv);
        avgStandardTv = (TextView) findViewById(R.id.tabPortaitAvgStandardTv);
        beforeTv = (TextView) findViewById(R.id.tabPortaitBeforeTv);

        classAvgTv.setOnClickListener(this);
        avgRankTv.setOnClickListener(this);
        avgStandardTv.setOnClickListener(this);
        beforeTv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        resetTabs();
        if(id == R.id.tabPortaitClassAvgTv ){
            classAvgTv.setBackgroundResource(R.drawable.shape_blue_circle_white_text_bg);
            classAvgTv.setTextColor(getResources().getColor(R.color.c01));
            // The highlight changes even when no listener is set.
            if(tabItemClickListener != null ){
                tabItemClickListener.onClassAvgClick();
            }
        }else if(id == R.id.tabPortaitAvgRankTv ){
            avgRankTv.setBackgroundResource(R.drawable.shape_blue_circle_white_text_bg);
            avgRankTv.setTextColor(getResources().getColor(R.color.c01));
            if(tabItemClickListener != null){
                tabItemClickListener.onAvgRankClick();
            }
        }else if(id == R.id.tabPortaitAvgStandardTv ){
            avgStandardTv.setBackgroundResource(R.drawable.shape_blue_circle_white_text_bg);
            avgStandardTv.setTextColor(getResources().getColor(R.color.c01));
            if(tabItemClickListener != null){
                tabItemClickListener.onAvgStandardClick();
            }
        }else if(id == R.id.tabPortaitBeforeTv ){
            beforeTv.setBackgroundResource(R.drawable.shape_blue_circle_white_text_bg);
            beforeTv.setTextColor(getResources().getColor(R.color.c01));
            if(tabItemClickListener != null){
                tabItemClickListener.onBeforeClick();
            }
        }
    }

    private void resetTabs(){
        classAvgTv.setBackgroundResource(R.drawable.shape_gray_circle_white_text_bg);
        classAvgTv.setTextColor(getResources().getColor(R.color.b25));
        avgRankTv.setBackgroundResource(R.drawable.shape_gray_circle_white_text_bg);
        avgRankTv.setTextColor(getResources().getColor(R.color.b25));
        avgStandardTv.setBackgroundResource(R.drawable.shape_gray_circle_white_text_bg);
        avgStandardTv.setTextColor(getResources().getColor(R.color.b25));
        beforeTv.setBackgroundResource(R.drawable.shape_gray_circle_white_text_bg);
        beforeTv.setTextColor(getResources().getColor(R.color.b25));
    }

    /**
     * Changes only the fourth tab's text; its highlight is left as it is.
     */
    public void setBeforeContent(String content){
        beforeTv.setText(content);
    }

    public void setOnTabItemClickListener(OnTabItemClickListener tabItemClickListener) {
        this.tabItemClickListener = tabItemClickListener;
    }

    /**
     * One method per tab, each called after its tab is highlighted.
     */
    public interface OnTabItemClickListener {
        void onClassAvgClick();

        void onAvgRankClick();

        void onAvgStandardClick();

        void onBeforeClick();
    }
}

/*
 * Shows a placeholder panel with an icon, a message, an optional action button and an optional
 * load-more row whose icon can spin. Each constructor reads the DefaultView XML attributes into
 * fields first, then inflates the layout and copies those values into the child views. The panel
 * is itself the click listener for the button and the load-more row, and forwards each click, by
 * view id, to whichever of the two callbacks is set. showEmpty, showNoNet and hide switch the
 * whole panel between preset states.
 */
package com.allalix.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.allalix.base.DefaultViewDelegate;
import com.allalix.common.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class DefaultView extends LinearLayout implements View.OnClickListener, DefaultViewDelegate {
    /**
     * SHOW and HIDE are the only values the visibility attributes and setLoadMoreVisibility act
     * on; any other value leaves the child's visibility as the layout declares it.
     */
    public static final int SHOW = 1;
    public static final int HIDE = 2;
    private TextView message;
    private ImageView icon;
    private LinearLayout contentLayout;
    private Button actionButton;
    private LinearLayout loadMoreLayout;
    private ImageView loadMoreIcon;
    /**
     * Top margin in pixels for the content block; zero or less leaves the layout's own margin
     * unchanged.
     */
    private int topMargin;
    private String messageText;
    private String btnText;
    private Drawable iconDrawable;
    /**
     * Each visibility field holds SHOW, HIDE, or -1 when the attribute is absent.
     */
    @BtnVisibility
    private int btnVisibility;
    @BtnVisibility
    private int llVisibility;
    @BtnVisibility
    private int loadMoreVisibility;

    private OnBtnClickListener btnClickListener;
    private OnLoadMoreListener loadMoreListener;
    /**
     * Created on the first startRotation call and reused after that.
     */
    private ObjectAnimator rotateAnimator;

    public void setOnBtnClickListener(OnBtnClickListener listener) {
        this.btnClickListener = listener;
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    public DefaultView(Context context) {
        this(context, null);
    }

    public DefaultView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DefaultView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // loadAttributes must run before initViews, because initViews copies these attribute
        // fields into the freshly inflated children.
        loadAttributes(context, attrs);
        initViews();
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // Attaching the inflated layout to this view makes its children descendants of this view,
        // so the findViewById lookups below resolve against them.
        inflater.inflate(R.layout.layout_no_data, this, true);
        message = (TextView) findViewById(R.id.message_tv);
        icon = (ImageView) findViewById(R.id.icon_iv);
        contentLayout = (LinearLayout) findViewById(R.id.content_ll);
        actionButton = (Button) findViewById(R.id.click_btn);
        loadMoreLayout = (LinearLayout) findViewById(R.id.load_more_ll);
        loadMoreIcon = (ImageView) findViewById(R.id.load_more_iv);

        // The button gets this view as its click listener only when the attribute is SHOW; with
        // HIDE or no attribute it has no listener attached, so it never reports clicks to
        // btnClickListener.
        if (btnVisibility == SHOW) {
            actionButton.setVisibility(VISIBLE);
            actionButton.setOnClickListener(this);
        } else if (btnVisibility == HIDE) {
            actionButton.setVisibility(GONE);
        }

        if (loadMoreVisibility == HIDE) {
            loadMoreLayout.setVisibility(GONE);
        } else if (loadMoreVisibility == SHOW) {
            loadMoreLayout.setVisibility(VISIBLE);
            loadMoreLayout.setOnClickListener(this);
        }

        actionButton.setText(btnText);
        message.setText(messageText);
        icon.setImageDrawable(iconDrawable);

        // The cast assumes the content block sits in a parent that gives it LinearLayout
        // parameters.
        if (topMargin > 0) {
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) contentLayout
                    .getLayoutParams();
            layoutParams.topMargin = topMargin;
            contentLayout.setLayoutParams(layoutParams);
        }
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DefaultView);
        if (typedArray == null) {
            return;
        }
        // getDimension returns pixels as a float and the cast truncates, so 12.7 becomes 12.
        topMargin = (int) typedArray.getDimension(R.styleable.DefaultView_topMargin, 0);
        messageText = typedArray.getString(R.styleable.DefaultView_message);
        btnText = typedArray.getString(R.styleable.DefaultView_btnMessage);
        iconDrawable = typedArray.getDrawable(R.styleable.DefaultView_icon);
        // A default of -1 marks an absent attribute and matches neither SHOW nor HIDE.
        btnVisibility = typedArray.getInt(R.styleable.DefaultView_btnVisibility, -1);
        llVisibility = typedArray.getInt(R.styleable.DefaultView_llVisibility, -1);
        loadMoreVisibility = typedArray.getInteger(R.styleable.DefaultView_loadMoreVisibility, -1);
        typedArray.recycle();
    }

    @Override
    public void showEmpty() {
        setMessage(R.string.no_exam_text);
        setIcon(R.drawable.xqfx_img_empty);
        setVisibility(VISIBLE);
    }

    @Override
    public void showNoNet() {
        setMessage(R.string.no_net_text);
        setIcon(R.drawable.home_img_wuwangluo);
        setVisibility(VISIBLE);
    }

    @Override
    public void hide() {
        setVisibility(View.GONE);
    }

    public void startRotation() {
        if (rotateAnimator == null) {
            // One full turn takes 500 ms and restarts from 0 indefinitely; calling this again
            // starts the same animator over from the beginning.
            rotateAnimator = ObjectAnimator.ofFloat(loadMoreIcon, "rotation", 0, 360)
                    .setDuration(500);
            rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        }
        rotateAnimator.start();
    }

    public void stopRotation() {
        if (rotateAnimator != null && rotateAnimator.isRunning()) {
            // Cancelling leaves the icon at whatever angle it had reached.
            rotateAnimator.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        // The button and the load-more row share this listener, so the view id decides which
        // callback runs; a click with no callback set is dropped.
        int id = v.getId();
        if (id == R.id.click_btn) {
            if (btnClickListener != null) {
                btnClickListener.onBtnClick(v);
            }
        } else if (id == R.id.load_more_ll) {

            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
        }
    }

    public void setBtnMessage(@StringRes int msg) {
        actionButton.setText(msg);
    }

    public void setBtnMessage(String msg) {
        actionButton.setText(msg);
    }

    public void setIcon(@DrawableRes int icon) {
        this.icon.setImageResource(icon);
    }

    /**
     * Only SHOW attaches the click listener, so calling this with SHOW is how the load-more row
     * starts reporting to loadMoreListener.
     */
    public void setLoadMoreVisibility(int status) {
        if (status == HIDE) {
            loadMoreLayout.setVisibility(GONE);
        } else if (status == SHOW) {
            loadMoreLayout.setVisibility(VISIBLE);
            loadMoreLayout.setOnClickListener(this);
        }
    }

    /**
     * Unlike the String variant, which hides the message for null or empty text, the resource
     * variant always makes it visible.
     */
    public void setMessage(@StringRes int message) {
        this.message.setText(message);
        this.message.setVisibility(VISIBLE);
    }

    public void setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            this.message.setVisibility(GONE);
        } else {
            this.message.setText(message);
            this.message.setVisibility(VISIBLE);
        }
    }


    public interface OnBtnClickListener {
        void onBtnClick(View view);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Source-only int constraint that lets lint flag values other than SHOW or HIDE in the
     * annotated fields.
     */
    @IntDef({SHOW, HIDE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface BtnVisibility {
    }
}

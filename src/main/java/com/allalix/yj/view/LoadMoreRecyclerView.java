/*
 * A RecyclerView that starts "load more" from a finger swipe instead of from scroll position
 * alone. Its touch listener looks at down and up events only when the adapter is idle and the last
 * item is visible. On an upward swipe longer than the threshold, and only if the latest scroll
 * moved toward the end, it puts the adapter into the loading state and calls the load-more
 * listener. A default scroll listener keeps canLoadMore in step with the sign of each scroll delta
 * until a custom listener replaces it. Touches are ignored unless the adapter is a
 * LoadMoreRecyclerViewBaseAdapter and the layout manager is a LinearLayoutManager.
 */
package com.allalix.yj.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.allalix.utils.LogUtils;

public class LoadMoreRecyclerView extends RecyclerView implements View.OnTouchListener {

    private static final String TAG = "RefreshRecyclerView";
    // 滚动起点命中阈值
    private static final int SCROLL_THRESHOLD = 15;
    /**
     * The default scroll listener sets this to true after a scroll with positive dy and to false
     * otherwise. setCanLoadMore can also set it. It is read only on ACTION_UP.
     */
    private boolean canLoadMore;
    /**
     * Y position of the last ACTION_DOWN, in pixels relative to this view, truncated to int.
     */
    private int downY;
    private int lastY;
    private OnScrollListener customScrollListener;
    private DefaultScrollListener defaultScrollListener;
    private OnLoadMoreListener loadMoreListener;

    public LoadMoreRecyclerView(Context context) {
        this(context, null);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoadMoreRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init();
    }

    /**
     * This runs from the constructor, when customScrollListener is still null, so the default
     * listener is always installed here. setCustomScrollListener swaps it out later.
     */
    private void init() {
        setOnTouchListener(this);

        if (customScrollListener == null) {
            defaultScrollListener = new DefaultScrollListener();
            addOnScrollListener(defaultScrollListener);
        }
    }

    /**
     * Always returns false, so RecyclerView still receives every event and scrolls normally. The
     * guards run on every event, including ACTION_DOWN, so downY is recorded only if the last item
     * was already visible when the finger went down.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        Adapter adapter = getAdapter();
        if (!(adapter instanceof LoadMoreRecyclerViewBaseAdapter)) {
            return false;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return false;
        }

        LoadMoreRecyclerViewBaseAdapter finalAdapter = (LoadMoreRecyclerViewBaseAdapter) adapter;
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;

        int itemCount = linearLayoutManager.getItemCount();
        if (itemCount == 0) {
            return false;
        }

        //非正常状态下，不需要进行是否滚动至下方的判断
        if (finalAdapter.getLoadState() != LoadMoreRecyclerViewBaseAdapter.STATE_NORMAL) {
            return false;
        }
        //判断是否滚动至最后一个item
        if (linearLayoutManager.findLastVisibleItemPosition() != itemCount - 1) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) event.getY();
                break;
            case MotionEvent.ACTION_UP:
                lastY = (int) event.getY();
                // For example, a down at 500 and an up at 490 differ by 10, which is below 15, so
                // it counts as a tap and nothing loads.
                if (Math.abs(lastY - downY) < SCROLL_THRESHOLD) {
                    return false;
                }
                // A negative difference means the finger moved up, since y grows downward. The
                // adapter is switched to STATE_LOADING before the callback, which adds the footer
                // row. While that state lasts, the STATE_NORMAL guard ignores later swipes until
                // the caller sets the state back.
                if (lastY - downY < 0 && canLoadMore) {
                    LogUtils.info(TAG, "上拉加载");
                    if (loadMoreListener != null) {
                        finalAdapter.setLoadState(LoadMoreRecyclerViewBaseAdapter.STATE_LOADING);
                        loadMoreListener.onLoadMore();
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    /**
     * Passing null changes nothing. Passing a listener removes the default one, so from then on
     * canLoadMore only changes through setCanLoadMore.
     */
    public void setCustomScrollListener(OnScrollListener listener) {
        this.customScrollListener = listener;

        if (customScrollListener != null) {
            removeOnScrollListener(defaultScrollListener);
            addOnScrollListener(customScrollListener);
        }
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    private class DefaultScrollListener extends OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        /**
         * A positive dy means the content moved toward the end of the list. Zero or upward scrolls
         * disable loading.
         */
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            LogUtils.info(TAG, "dy == " + dy);
            if (dy <= 0) {
                canLoadMore = false;
            } else {
                canLoadMore = true;
            }
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

}

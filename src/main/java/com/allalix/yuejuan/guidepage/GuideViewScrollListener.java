/*
 * Groups three callback interfaces for guide view movement and the Direction enum they all take:
 * one interface for swipe start and end, one for scroll position and one for scroll edges. The
 * outer class itself has no state and no methods.
 */
package com.allalix.yuejuan.guidepage;

/**
 * 视图滚动监听
 */
public class GuideViewScrollListener {

    /**
     * 滑动回调
     */
    public interface SwipeListener {
        /**
         * 滑动开始（指拖动）
         */
        void onSwipeStart(Direction direction);

        /**
         * 滑动结束（指拖动）
         */
        void onSwipeEnd(Direction direction);
    }

    /**
     * 滚动页面回调
     */
    public interface ScrollListener {
        /**
         * 滚动完成
         */
        void onScrolled(float position, Direction direction);
    }

    /**
     * 滚动边缘回调
     */
    public interface ScrollEdgeListener {
        /**
         * 滚动开始
         */
        void onScrollStart(Direction direction);

        /**
         * 滚动结束
         */
        void onScrollEnd(Direction direction);
    }

    /**
     * Has only two values, so every callback reports movement as either LEFT or RIGHT.
     */
    public enum Direction {
        LEFT, RIGHT
    }
}

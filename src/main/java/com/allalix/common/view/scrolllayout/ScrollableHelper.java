package com.allalix.common.view.scrolllayout;

import android.view.View;

/**
 * 吸顶滚动布局的辅助: 页面(容器)提供当前可滚动的View, 据此判断内容是否已滚到顶部
 */
public class ScrollableHelper {

    public interface ScrollableContainer {
        View getScrollableView();
    }

    private ScrollableContainer currentScrollableContainer;

    public void setCurrentScrollableContainer(ScrollableContainer scrollableContainer) {
        this.currentScrollableContainer = scrollableContainer;
    }

    /** 当前可滚动View已在顶部(或没有可滚动View)时为true */
    public boolean isTop() {
        View scrollableView = currentScrollableContainer == null ? null : currentScrollableContainer.getScrollableView();
        return scrollableView == null || !scrollableView.canScrollVertically(-1);
    }
}

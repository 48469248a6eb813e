// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh:SmartRefreshLayout), which is not served: only the
// members the project calls.
package com.scwang.smartrefresh.layout.constant;

public enum RefreshState {
    None(false, false),
    PullDownToRefresh(true, false),
    PullUpToLoad(false, false),
    Refreshing(true, true),
    Loading(false, true);

    public final boolean isHeader;
    public final boolean isOpening;

    RefreshState(boolean isHeader, boolean isOpening) {
        this.isHeader = isHeader;
        this.isOpening = isOpening;
    }
}

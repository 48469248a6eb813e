package com.allalix.yj.homepage.listener;

/**
 * 回评列表条目点击
 */
public interface OnBackReviewItemClickListener {
    void onItemClick(int position);
}

package com.allalix.teacher.course.recording.view

import com.chad.library.adapter.base.loadmore.LoadMoreView
import com.allalix.teacher.R

/**
 * 课程列表底部的加载更多：加载中、加载失败、没有更多
 */
class SimpleLoadMoreView : LoadMoreView() {

    override fun getLayoutId(): Int = R.layout.view_simple_load_more

    override fun getLoadingViewId(): Int = R.id.load_more_loading_view

    override fun getLoadFailViewId(): Int = R.id.load_more_load_fail_view

    override fun getLoadEndViewId(): Int = R.id.load_more_load_end_view
}

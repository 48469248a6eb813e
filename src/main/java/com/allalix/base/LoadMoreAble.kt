package com.allalix.base

import com.chad.library.adapter.base.BaseQuickAdapter

interface LoadMoreAble<Entity>{

  fun loadMoreComplete() = getAdapter().E()

  fun loadMoreEnd() = getAdapter().F()

  fun loadMoreFail() = getAdapter().G()

  fun setLoadMoreEnabled(enabled:Boolean) = getAdapter().f(enabled)

  fun setNewData(data: List<Entity>) = getAdapter().a(data)

  fun addData(data: List<Entity>) = getAdapter().a(data as Collection<Entity>)

  fun resetLoadMore() = getAdapter().f()

  fun setAdapter(adapter: BaseQuickAdapter<Entity,*>)

  fun getAdapter():BaseQuickAdapter<Entity,*>
}
